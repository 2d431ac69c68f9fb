/* Stand-in for the home_widget plugin's Glance state and state definition, over the plugin's SharedPreferences file, where the Dart side's saveWidgetData writes. */
package homewidget

import android.content.Context
import android.content.SharedPreferences

import java.io.File

class HomeWidgetGlanceState(val preferences: SharedPreferences)

class WidgetStateDefinition {
    fun state(context: Context, fileKey: String) = HomeWidgetGlanceState(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE))

    /** Where Glance keeps the store of that name. */
    fun location(context: Context, fileKey: String) = File(context.applicationContext.filesDir, "datastore/$fileKey")

    companion object {
        const val PREFERENCES = "HomeWidgetPreferences"
    }
}
