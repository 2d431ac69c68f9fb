/* Stand-in for the payment SDK behind PaymentHandler: a billing service that answers unpaid; only a test's own call may set it to paid. */
package billing;

import android.app.Activity;

public final class BillingService {
    private static boolean paid;

    /** Only for tests: the answer that later payments get. */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    /** Runs the payment of skuId for the order param, blocking until it ends; true when it was paid. */
    public boolean pay(Activity activity, String param, String skuId) {
        return paid;
    }
}
