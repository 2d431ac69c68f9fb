/* Stand-in for Glance's semantics modifier and its configuration (the content description). */
package semantics

import ui.WidgetModifier

class SemanticsConfig {
    var contentDescription: String? = null
}

class SemanticsModifier(config: SemanticsConfig) : WidgetModifier("semantics(contentDescription=\"${config.contentDescription}\")")
