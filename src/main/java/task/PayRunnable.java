/*
 * Wraps a PaymentHandler call in a Runnable, so the blocking payment can be handed to another
 * thread.
 */
package task;

import payment.PaymentHandler;

/** Runnable whose kind picks what it does; kind 0 runs the payment of skuId for param. */
public final class PayRunnable implements Runnable {
    public final PaymentHandler handler;
    public final String param;
    public final String skuId;
    public final int kind;

    public PayRunnable(PaymentHandler handler, String param, String skuId, int kind) {
        this.handler = handler;
        this.param = param;
        this.skuId = skuId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // For any kind other than 0, run returns without doing anything.
        if (this.kind == 0) {
            // Blocks this thread until the billing service answers.
            this.handler.pay(this.param, this.skuId);
        }
    }
}
