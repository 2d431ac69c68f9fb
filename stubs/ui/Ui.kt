/* Stand-in for Glance's GlanceModifier and its background elements, and the composition locals the widget reads (state, size, colours). */
package ui

/** A chain of modifier elements; each element prints as its label. */
open class WidgetModifier(private val label: String = "") {
    open val elements: List<WidgetModifier> get() = listOf(this)

    fun then(other: WidgetModifier): WidgetModifier = Chain(elements + other.elements)

    override fun toString() = label
}

private class Chain(override val elements: List<WidgetModifier>) : WidgetModifier() {
    override fun toString() = elements.joinToString(" ")
}

class ModifierRoot private constructor() : WidgetModifier() {
    override val elements get() = emptyList<WidgetModifier>()

    companion object {
        @JvmField val INSTANCE = ModifierRoot()
    }
}

class ColorBackground(val color: Int) : WidgetModifier("background(#%08X)".format(color))

class ImageBackground(val image: ImageResource) : WidgetModifier("background(@0x%x)".format(image.id))

class ImageResource(val id: Int)

object Locals {
    const val STATE = "state"
    const val SIZE = "size"
    const val COLORS = "colors"
}
