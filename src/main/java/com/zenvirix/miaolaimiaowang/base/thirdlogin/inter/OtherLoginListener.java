/*
 * Callback contract a third-party login reports back to, with one of three outcomes: success
 * carrying an OtherLoginModel, failure with a message, or cancellation.
 */
package com.zenvirix.miaolaimiaowang.base.thirdlogin.inter;

import com.zenvirix.miaolaimiaowang.base.thirdlogin.model.OtherLoginModel;

/**
 * Description:第三方登录回调
 */

public interface OtherLoginListener {
    void loginSuccess(OtherLoginModel loginModel);

    void loginFaild(String msg);

    void loginCancel();
}
