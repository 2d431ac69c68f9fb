/* Stand-in for the name Glance gives a widget's state store. */
package store;

public final class StoreNames {
  public static String forWidget(int appWidgetId) {
    return "appWidget-" + appWidgetId;
  }
}
