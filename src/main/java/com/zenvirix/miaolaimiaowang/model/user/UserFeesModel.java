/*
 * Plain holder for the two String values isset_paypwd and user_fees, set and read only through
 * accessors; unlike the other models here it does not extend BaseModel or parse anything.
 */
package com.zenvirix.miaolaimiaowang.model.user;

public class UserFeesModel {
    private String isset_paypwd;
    private String user_fees;

    public String getIsset_paypwd() {
        return isset_paypwd;
    }

    public void setIsset_paypwd(String isset_paypwd) {
        this.isset_paypwd = isset_paypwd;
    }

    public String getUser_fees() {
        return user_fees;
    }

    public void setUser_fees(String user_fees) {
        this.user_fees = user_fees;
    }
}
