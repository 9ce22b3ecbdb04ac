/* Stand-in for the Alipay SDK's pay task (a billing service): it answers unpaid (6001, the user
 * cancelled); only a test's own call may set answersPaid so that it answers paid (9000). */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Set only by a test that wants the paid answer. */
    public static boolean answersPaid;

    public PayTask(Activity activity) {
    }

    /**
     * Ignores orderInfo and returns at once, unlike Alipay's.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return answersPaid ? "resultStatus={9000};memo={};result={}" : "resultStatus={6001};memo={用户取消};result={}";
    }
}
