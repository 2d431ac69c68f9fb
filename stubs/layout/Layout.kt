/* Stand-in for Glance's Alignment and cornerRadius modifier. */
package layout

import dimension.DpDimension
import ui.WidgetModifier

class Alignment(private val name: String) {
    override fun toString() = name
}

object Alignments {
    val CENTER = Alignment("center")
}

class CornerRadius(radius: DpDimension) : WidgetModifier("cornerRadius($radius)")
