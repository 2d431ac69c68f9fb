/*
 * Passes the widget broadcasts to one SleepHomeWidget and handles each id in turn. runBlocking
 * holds the broadcast thread until every id is done.
 */
package callara

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

import kotlinx.coroutines.runBlocking

/**
 * The widget's start, declared in the manifest: Android's update and delete broadcasts for the
 * widget's ids arrive here.
 */
class SleepHomeWidgetReceiver : AppWidgetProvider() {
    /**
     * Each receiver object has one widget, and both callbacks use it.
     */
    val widget = SleepHomeWidget()

    /**
     * An empty id array returns at once without touching the widget.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) = runBlocking {
        for (appWidgetId in appWidgetIds) {
            SleepHomeWidget.updateWidget(widget, context, appWidgetId)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) = runBlocking {
        for (appWidgetId in appWidgetIds) {
            widget.onDeleted(context, appWidgetId)
        }
    }
}
