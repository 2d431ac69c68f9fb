/*
 * Checks that ApplyInsetsOnAttachListener asks a view for insets on its first attach and never
 * again after a detach and reattach. CountingView stands in for the request so the test can read
 * how many times it was made.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drakeet.deepocat.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplyInsetsOnAttachListenerTest {
    static final class CountingView extends View {
        int insetRequests;

        CountingView(Context context) {
            super(context);
        }

        /**
         * Only counts, so no real inset pass runs and each request from the listener adds exactly
         * one.
         */
        @Override
        public void requestApplyInsets() {
            insetRequests++;
        }
    }

    @Test
    public void requestsInsetsOnTheFirstAttachOnly() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        CountingView view = new CountingView(activity);
        view.addOnAttachStateChangeListener(new ApplyInsetsOnAttachListener());
        content.addView(view);
        assertEquals(1, view.insetRequests);
        // Removing and re-adding fires a second attach event, so a count still at 1 shows the
        // listener acts only once.
        content.removeView(view);
        content.addView(view);
        assertEquals(1, view.insetRequests);
    }
}
