// Stand-in for the payment SDK's PayTask (com.alipay.sdk.app), a billing path: no payment can be made
// here, so payV2 answers unpaid, resultStatus "6001" (the payer cancelled), or "4000" (failed) for an
// empty order. Only a test's own call to answerNextPayWith may make the next payV2 answer otherwise
// (e.g. "9000", paid); each such answer is used once.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String CANCELLED = "6001";
    private static final String FAILED = "4000";

    private static String sNextResultStatus;

    /** The real SDK shows its payment pages over this activity; nothing is shown here. */
    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next payV2 call answers, once. */
    public static synchronized void answerNextPayWith(String resultStatus) {
        sNextResultStatus = resultStatus;
    }

    private static synchronized String takeNextResultStatus() {
        String status = sNextResultStatus;
        sNextResultStatus = null;
        return status;
    }

    /**
     * Pays the signed order string and returns the outcome: keys resultStatus, result and memo.
     * Blocks in the real SDK, so callers run it off the main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        String status = takeNextResultStatus();
        if (status == null) {
            status = TextUtils.isEmpty(orderInfo) ? FAILED : CANCELLED;
        }
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", CANCELLED.equals(status) ? "用户中途取消" : FAILED.equals(status) ? "订单支付失败" : "");
        return result;
    }
}
