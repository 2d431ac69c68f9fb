/* Stand-in for Glance's app-widget parts: the widget id, responsive sizes, tracing, the background and corner modifiers, and the session tasks that update a widget and close its session. */
package appwidget

import android.content.Context
import android.os.Bundle
import android.os.Trace

import callara.SleepHomeWidget
import dimension.DefaultDimension
import geometry.SizeValue
import session.Session
import session.SessionTask
import session.UpdateExecutor
import store.StateStores
import store.StoreNames
import theme.ColorScheme
import ui.WidgetModifier

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class WidgetId(val id: Int)

class ResponsiveSizes(val sizes: Set<SizeValue>)

object Tracing {
    @JvmField val ENABLED = AtomicBoolean(false)
}

class AsyncTrace private constructor() {
    fun beginSection(name: String, cookie: Int) = Trace.beginAsyncSection(name, cookie)

    companion object {
        @JvmField val INSTANCE = AsyncTrace()
    }
}

class BackgroundMarker private constructor() : WidgetModifier("appWidgetBackground") {
    companion object {
        @JvmField val INSTANCE = BackgroundMarker()
    }
}

class CornerModifier(radius: DefaultDimension) : WidgetModifier("cornerRadius($radius)")

/** Opens the widget's session with its state, sizes and colours, composes it, and keeps it open. */
class UpdateTask(val widget: SleepHomeWidget, val options: Bundle?, val context: Context, val widgetId: WidgetId) : SessionTask {
    override suspend fun run(executor: UpdateExecutor) {
        val state = widget.stateDefinition?.let { StateStores.INSTANCE.getValue(context, it, StoreNames.forWidget(widgetId.id)) }
        val session = Session(state, widget.supportedSizes.sizes, ColorScheme.of(context))
        coroutineScope {
            val render = launch(session) { widget.renderWidget(context) }
            session.composed.await()
            // Glance's session keeps its composition running to recompose on new state, but here
            // the composition is cancelled after its first pass, so only the recorded trees
            // remain.
            render.cancel()
        }
        executor.sessions[widgetId.id] = session
    }
}

class CloseSessionTask(val widgetId: WidgetId, val cause: Throwable?) : SessionTask {
    override suspend fun run(executor: UpdateExecutor) {
        executor.sessions.remove(widgetId.id)
    }
}
