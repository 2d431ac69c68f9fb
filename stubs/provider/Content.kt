/* Stand-in for Glance's provideContent: composes the widget's content for each size of its session, keeps each tree there, and then waits to be cancelled. */
package provider

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.currentCoroutineContext

import runtime.Composer
import session.Session
import ui.Locals

object Content {
    suspend fun provide(content: (Composer, Int) -> Unit): Nothing {
        val session = currentCoroutineContext()[Session] ?: error("provideContent outside a widget session")
        for (size in session.sizes) {
            val composer = Composer(hashMapOf(Locals.STATE to session.state, Locals.SIZE to size, Locals.COLORS to session.colors))
            // Each size is composed exactly once, whereas Glance recomposes when the state
            // changes.
            content(composer, 0)
            session.trees[size.toString()] = composer.root
        }
        session.composed.complete(Unit)
        awaitCancellation()
    }
}
