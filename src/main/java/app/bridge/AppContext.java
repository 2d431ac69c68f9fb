/*
 * Holds the application Context in a static field, which must be set before getAppContext is
 * called, plus a lazily computed flag that hasPlayServices returns.
 */
package app.bridge;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import shared.preferences.pigeon.QuirkProbe;

public abstract class AppContext {
    public static Context appContext;

    /**
     * PUBLICATION mode lets racing threads each run the initializer, but only the first stored
     * value is kept and returned afterwards.
     */
    public static final Object playServicesLazy = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, new QuirkProbe(5));

    /**
     * appContext must be set first. Otherwise this throws kotlin's
     * UninitializedPropertyAccessException.
     */
    public static final Context getAppContext() {
        Context context = appContext;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("app");
        throw null;
    }

    public static final boolean hasPlayServices() {
        return ((Boolean) ((kotlin.Lazy) playServicesLazy).getValue()).booleanValue();
    }
}
