/* Stand-in for the name Glance gives a widget's state store, merged into this Play services package. */
package com.google.android.gms.internal.measurement;

public final class StoreNames {
  public static String forWidget(int appWidgetId) {
    return "appWidget-" + appWidgetId;
  }
}
