/*
 * Holds a kind and a channel result. For kind 5 it posts the value to the result's success, and
 * every other kind drops the value.
 */
package callback;

import android.os.Handler;
import android.os.Looper;

import channel.MethodResult;

/** Callback whose kind picks where a value goes; kind 5 replies it on a channel's result. */
public final class ResultCallback {
    public final int kind;
    public final MethodResult result;

    public ResultCallback(int kind, MethodResult result) {
        this.kind = kind;
        this.result = result;
    }

    /** Replies to the engine on the main looper, whichever thread the value comes from. */
    public final void onResult(Object value) {
        if (this.kind == 5) {
            // Each call makes a new main-looper Handler. onResult returns before success runs,
            // because the reply happens on a later main-thread turn.
            new Handler(Looper.getMainLooper()).post(() -> this.result.success(value));
        }
    }
}
