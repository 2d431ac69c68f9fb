/*
 * Runs one billing payment for an activity. It reports the outcome to a ResultCallback as a map
 * with the keys paid and skuId.
 */
package payment;

import android.app.Activity;

import billing.BillingService;

import callback.ResultCallback;

import java.util.HashMap;

/** Runs one payment through the billing service and hands its answer to the callback. */
public final class PaymentHandler {
    public final Activity activity;
    public final ResultCallback callback;

    public PaymentHandler(Activity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** Blocks until the billing service answers, so it runs off the main thread. */
    public final void pay(String param, String skuId) {
        HashMap<String, Object> answer = new HashMap<>();
        // Whatever the billing call returns is stored under paid unchanged.
        answer.put("paid", new BillingService().pay(this.activity, param, skuId));
        // skuId is echoed back beside the outcome.
        answer.put("skuId", skuId);
        // With kind 5, the map then reaches the channel on the main thread.
        this.callback.onResult(answer);
    }
}
