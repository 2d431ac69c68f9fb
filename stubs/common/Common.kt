/* Stand-in for Glance's Box, Column, Row, Spacer, Text, size modifiers, GlanceTheme, composable lambdas and actionParametersOf, and the snapshot's JSON helpers merged into these names. */
package common

import org.json.JSONObject

import layout.Alignment
import runtime.Composer
import theme.ColorScheme
import ui.Locals
import ui.ModifierRoot
import ui.WidgetModifier

object Helpers {
    /** The value under key when it is a whole number in Int's range, else null. */
    fun intOrNull(json: JSONObject, key: String): Int? =
        (json.opt(key) as? Number)?.takeIf { it !is Double && it !is Float && it.toLong() == it.toInt().toLong() }?.toInt()

    /** The value under key, trimmed, when it is a string that is not blank, else null. */
    fun stringOrNull(json: JSONObject, key: String): String? = (json.opt(key) as? String)?.trim()?.takeIf { it.isNotEmpty() }

    /** A Row; alignment is its vertical alignment (0 top, 1 center, 2 bottom). */
    fun container(modifier: WidgetModifier, alignment: Int, content: (Composer, Int) -> Unit, composer: Composer, changed: Int) =
        composer.emit("row", modifier, "vertical=$alignment", content)

    fun parametersOf(): Map<String, Any> = emptyMap()
}

object Boxes {
    fun box(modifier: WidgetModifier, alignment: Alignment?, content: (Composer, Int) -> Unit, composer: Composer, changed: Int, defaults: Int) =
        composer.emit("box", modifier, alignment?.let { "align=$it" } ?: "", content)

    fun column(modifier: WidgetModifier, content: (Composer, Int) -> Unit, composer: Composer) =
        composer.emit("column", modifier, "", content)

    fun spacer(height: Float, composer: Composer) = composer.emit("spacer", WidgetModifier("height(${height}dp)"), "")

    fun text(text: String, fontSize: Float, composer: Composer) = composer.emit("text", null, "\"$text\" ${fontSize}sp")
}

object Modifiers {
    fun fillWidth(modifier: WidgetModifier) = modifier.then(WidgetModifier("fillMaxWidth"))

    fun fillSize(modifier: WidgetModifier) = modifier.then(WidgetModifier("fillMaxSize"))

    fun size(dp: Float) = ModifierRoot.INSTANCE.then(WidgetModifier("size(${dp}dp)"))

    fun padding(dp: Float) = WidgetModifier("padding(${dp}dp)")
}

object Theme {
    /** GlanceTheme: its content sees the colours given, or else those already provided. */
    fun wrap(colors: ColorScheme?, content: (Composer, Int) -> Unit, composer: Composer, changed: Int) {
        // GlanceTheme's colours apply only inside its content, but here the value stays in the
        // composer's locals after content returns.
        if (colors != null) composer.locals[Locals.COLORS] = colors
        content(composer, 0)
    }
}

object Lambdas {
    /** A composable lambda: in a composition that runs once, the block itself. */
    fun rememberLambda(composer: Composer, key: Int, block: (Composer, Int) -> Unit) = block

    fun lambdaInstance(key: Int, tracked: Boolean, block: (Composer, Int) -> Unit) = block
}
