/* Stand-in for Glance's GlanceState: the state stores opened by name; a store's value is read anew each time, as a DataStore's data is. */
package store

import android.content.Context

import homewidget.WidgetStateDefinition

class StateStores private constructor() {
    @JvmField val open = HashSet<String>()

    fun getValue(context: Context, definition: WidgetStateDefinition, name: String) =
        definition.state(context, name).also { open += name }

    /** Drops the store and deletes its file. */
    fun delete(context: Context, definition: WidgetStateDefinition, name: String) {
        open -= name
        definition.location(context, name).delete()
    }

    companion object {
        @JvmField val INSTANCE = StateStores()
    }
}
