/* Stand-in for the Compose runtime's composer: it runs a composition once, as a first composition does (nothing is skipped, every input is new), and records what it emits as a tree. */
package runtime

import ui.WidgetModifier

class Composer(val locals: MutableMap<String, Any?>) {
    val root = Node("root", null, "")
    private var parent = root

    fun isSkipping() = false

    fun skipToGroupEnd() {}

    fun startGroup(key: Int) {}

    fun endGroup(changed: Boolean) {}

    fun startRestartGroup(key: Int) {}

    /**
     * Compose keeps this scope and reruns its block, but here the scope is new on each call and
     * its block is never stored or run, so nothing recomposes.
     */
    fun endRestartGroup(): RestartScope? = RestartScope()

    fun changed(value: Any?) = true

    fun changedFlag(value: Boolean) = true

    fun rememberedValue(): Any? = ComposerSlots.EMPTY

    /**
     * The value is dropped, so rememberedValue stays EMPTY and every remember recomputes, whereas
     * Compose returns the stored value on later passes.
     */
    fun updateRememberedValue(value: Any?) {}

    fun consume(local: String) = locals[local]

    /** Adds a node under the one being emitted, then runs its content with the new node as the parent. */
    fun emit(kind: String, modifier: WidgetModifier?, detail: String, content: ((Composer, Int) -> Unit)? = null) {
        val node = Node(kind, modifier, detail)
        parent.children += node
        if (content != null) {
            val outer = parent
            parent = node
            content(this, 0)
            parent = outer
        }
    }
}

/** A restart group's scope: the block that reruns the group when it is invalidated. */
class RestartScope {
    var block: ((Composer, Int) -> Unit)? = null
}

object ComposerSlots {
    val EMPTY = Any()
}

/** An emitted box, column, row, spacer or text, with its modifiers. */
class Node(val kind: String, val modifier: WidgetModifier?, val detail: String) {
    val children = ArrayList<Node>()

    fun print(indent: String): String =
        listOf(kind, modifier?.toString() ?: "", detail).filter { it.isNotEmpty() }.joinToString(" ", indent) +
            children.joinToString("") { "\n" + it.print("$indent  ") }
}
