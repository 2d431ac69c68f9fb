/* Stand-in for Glance's session manager: it runs update and close tasks one at a time and keeps each widget's open session, with the tree its composition emitted for each size. */
package session

import android.content.Context

import action.ClickAction
import geometry.SizeValue
import runtime.Node
import theme.ColorScheme

import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object SessionExecutors {
    @JvmField val DEFAULT = UpdateExecutor()
}

class UpdateExecutor {
    @JvmField val sessions = ConcurrentHashMap<Int, Session>()
    private val lock = Mutex()

    suspend fun run(task: SessionTask) = lock.withLock { task.run(this) }
}

fun interface SessionTask {
    suspend fun run(executor: UpdateExecutor)
}

/** What a widget's composition is given (state, sizes, colours), and the root it emitted for each size. */
class Session(val state: Any?, val sizes: Set<SizeValue>, val colors: ColorScheme) : AbstractCoroutineContextElement(Session) {
    companion object Key : CoroutineContext.Key<Session>

    @JvmField val trees = LinkedHashMap<String, Node>()
    val composed = CompletableDeferred<Unit>()

    fun print() = trees.entries.joinToString("\n") { (size, root) -> "$size:" + root.children.joinToString("") { "\n" + it.print("  ") } }

    /** Runs the first clickable node's action, as the launcher does when the widget is tapped; false when none is. */
    fun click(context: Context): Boolean {
        fun find(node: Node): ClickAction? =
            node.modifier?.elements?.firstNotNullOfOrNull { it as? ClickAction } ?: node.children.firstNotNullOfOrNull(::find)
        // A real tap fires the element touched, but this searches only the first size's tree and
        // takes the first ClickAction found depth first, checking a node's own modifier before its
        // children.
        val click = trees.values.firstOrNull()?.let(::find) ?: return false
        click.action.start(context)
        return true
    }
}
