/* Stand-in for Glance's clickable modifier: the action run when the widget is tapped. */
package action

import launch.StartIntentAction
import ui.WidgetModifier

class ClickAction(val action: StartIntentAction) : WidgetModifier("clickable($action)")
