/*
 * Checks the pay channel. A pay call with param and skuId replies later, once, on the main looper,
 * with a map of the paid flag and the skuId. A missing argument gives an error and any other
 * method gives null. The last test calls PaymentHandler directly while the billing service's test
 * flag says paid.
 */
package payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import billing.BillingService;

import callback.ResultCallback;

import com.drakeet.deepocat.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import channel.MethodCall;
import messaging.ReplyingResult;

@RunWith(RobolectricTestRunner.class)
public class PayChannelTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** Idles the main looper until a reply comes (5 s at most), then a little more to catch a second one. */
    private static void idleUntilReplied(List<Object> replies) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep and a main-looper idle, so at most 5 s.
        for (int wait = 0; wait < 500 && replies.isEmpty(); wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more pause and idle after the first reply, so a second reply would be caught and
        // fail the equality check.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payRepliesTheUnpaidAnswerOnceOnTheMainLooper() throws InterruptedException {
        List<Object> replies = new ArrayList<>();
        activity.messenger.send(MainActivity.PAY_CHANNEL, new MethodCall("pay", Map.of("param", "order-1", "skuId", "sleep-pro")),
                reply -> replies.add(Looper.myLooper() == Looper.getMainLooper() ? reply : "off the main looper"));
        // Empty right after send, so the reply is not given during the call.
        assertTrue(replies.isEmpty());
        idleUntilReplied(replies);
        assertEquals(List.of(List.of(Map.of("paid", false, "skuId", "sleep-pro"))), replies);
    }

    @Test
    public void payNeedsParamAndSkuIdAndIsTheOnlyMethod() {
        List<Object> replies = new ArrayList<>();
        activity.messenger.send(MainActivity.PAY_CHANNEL, new MethodCall("pay", Map.of("param", "order-1")), replies::add);
        activity.messenger.send(MainActivity.PAY_CHANNEL, new MethodCall("pay", Map.of("skuId", "sleep-pro")), replies::add);
        activity.messenger.send(MainActivity.PAY_CHANNEL, new MethodCall("refund", Map.of("param", "order-1", "skuId", "sleep-pro")), replies::add);
        // Either missing argument gives the same error, and "refund" gets null as an unknown
        // method.
        List<Object> missing = Arrays.asList("INVALID_ARGUMENTS", "Missing param or skuId", null);
        assertEquals(Arrays.asList(missing, missing, null), replies);
    }

    @Test
    public void answersPaidWhenTheBillingServiceSaysSo() throws InterruptedException {
        List<Object> replies = new ArrayList<>();
        BillingService.setPaidForTest(true);
        try {
            new PaymentHandler(activity, new ResultCallback(5, new ReplyingResult(replies::add))).pay("order-1", "sleep-pro");
        } finally {
            // Reset in finally, so later tests see unpaid even if pay throws.
            BillingService.setPaidForTest(false);
        }
        idleUntilReplied(replies);
        assertEquals(List.of(List.of(Map.of("paid", true, "skuId", "sleep-pro"))), replies);
    }
}
