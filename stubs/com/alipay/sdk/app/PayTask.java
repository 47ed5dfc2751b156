// Stand-in for the Alipay SDK's PayTask, not rebuilt here: the billing service is not rebuilt in this
// project, so a payment is never made and pay answers unpaid (resultStatus 6001) with a memo saying so.
// Only a test's own call to setAnswerPaid(true) makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** Only a test calls this. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (answerPaid) {
            return "resultStatus={9000};memo={billing service stand-in: answered paid for a test};result={}";
        }
        return "resultStatus={6001};memo={billing service stand-in: not rebuilt here, nothing was paid};result={}";
    }
}
