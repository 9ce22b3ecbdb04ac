/*
 * Mutable holder for a permission name and whether a rationale is needed; the name is null and the
 * flag false until set.
 */
package com.albetia.hhbaseutils.model;

/**
 * 一个未获取的权限，及是否需要向用户解释
 */
public class HHPermissionModel {
    private String name;
    private boolean rationalNeed;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRationalNeed() {
        return rationalNeed;
    }

    public void setRationalNeed(boolean rationalNeed) {
        this.rationalNeed = rationalNeed;
    }
}
