package app.bridge;

import android.content.Context;

import shared.preferences.pigeon.QuirkProbe;

public abstract class AppContext {
    public static Context appContext;

    public static final Object miuiLazy = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, new QuirkProbe(5));

    /**
     * appContext must be set first. Otherwise W6.h_2.h runs, and `throw null` raises a
     * NullPointerException.
     */
    public static final Context getAppContext() {
        Context context = appContext;
        if (context != null) {
            return context;
        }
        W6.h_2.h("app");
        throw null;
    }

    public static final boolean isMiui() {
        return ((Boolean) ((kotlin.Lazy) miuiLazy).getValue()).booleanValue();
    }
}
