/*
 * Calls the data managers directly, without any screen. The splash answer is compared with the
 * store's start_page row, and a login with the code the store issued is parsed into LoginModel. A
 * refused answer and a non-JSON answer show which code and fields come back on the failure path.
 */
package com.zenvirix.miaolaimiaowang.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.model.user.LoginModel;

import org.junit.Test;

public class DataLayerTest extends StandInTest {

    @Test
    public void splashImageComesFromTheServer() {
        String json = BaseAppDataManager.getSplashImage();

        assertEquals(100, JsonParse.getResponceCode(json));
        // The start_page value in the answer must equal the first row of the start_page table.
        assertEquals(store().table("start_page").get(0).get("start_page"),
                JsonParse.getResult(json, "result", "start_page"));
    }

    @Test
    public void loginAnswerIsParsedThroughBaseModel() {
        // Asking for a code first makes the store hold one for this phone, which smsCode then
        // reads.
        LoginDataManager.getPhoneCode("13800000001", "0");
        String code = store().smsCode("13800000001");

        LoginModel model = new LoginModel(LoginDataManager.userLogin("13800000001", code, "1", "")).obtainLoginModel();

        assertEquals(100, model.getCode());
        assertEquals("13800000001", model.getLoginName());
        assertEquals(store().find("user", "login_name", "13800000001").get("user_id"), model.getUserId());
    }

    @Test
    public void failedAndMalformedAnswersTakeTheFailurePath() {
        // 000000 is not the issued code, so the answer carries code 103, a message and no user id.
        LoginModel refused = new LoginModel(LoginDataManager.userLogin("13800000001", "000000", "1", "")).obtainLoginModel();
        assertEquals(103, refused.getCode());
        assertEquals("验证码错误", refused.getMsg());
        assertNull(refused.getUserId());

        // A non-JSON body parses to code -1, in both LoginModel and JsonParse, without throwing.
        LoginModel malformed = new LoginModel("<html>502</html>").obtainLoginModel();
        assertEquals(-1, malformed.getCode());
        assertEquals(-1, JsonParse.getResponceCode("<html>502</html>"));
    }
}
