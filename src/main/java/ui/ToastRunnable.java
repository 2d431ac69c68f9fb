/*
 * Shows a long toast from a Runnable, so it can be posted to a thread with a looper, such as the
 * main thread.
 */
package ui;

import android.content.Context;
import android.widget.Toast;

/** Runnable whose kind picks what it does; kind 10 shows message as a long toast. */
public final class ToastRunnable implements Runnable {
    public final Context context;
    public final int kind;
    public final String message;

    public ToastRunnable(Context context, int kind, String message) {
        this.context = context;
        this.kind = kind;
        this.message = message;
    }

    @Override
    public final void run() {
        // For any kind other than 10, run does nothing.
        if (this.kind == 10) {
            Toast.makeText(this.context, this.message, Toast.LENGTH_LONG).show();
        }
    }
}
