/* Stand-in for the update library's version answer: whether there is an update, the new version, its change log, the APK address and whether the update is compulsory. */
package com.vector.update_app;

import java.io.Serializable;

public class UpdateAppBean implements Serializable {
    private String update;
    private String newVersion;
    private String updateLog;
    private String apkFileUrl;
    private boolean constraint;

    /** "Yes" means there is an update. */
    public void setUpdate(String update) { this.update = update; }
    public boolean isUpdate() { return "Yes".equals(update); }
    public String getNewVersion() { return newVersion; }
    public void setNewVersion(String newVersion) { this.newVersion = newVersion; }
    public String getUpdateLog() { return updateLog; }
    public void setUpdateLog(String updateLog) { this.updateLog = updateLog; }
    public String getApkFileUrl() { return apkFileUrl; }
    public void setApkFileUrl(String apkFileUrl) { this.apkFileUrl = apkFileUrl; }
    public boolean isConstraint() { return constraint; }
    public void setConstraint(boolean constraint) { this.constraint = constraint; }

    /** The stand-in downloads on any network; callers pass false. */
    public void setOnlyWifi(boolean onlyWifi) {
    }
}
