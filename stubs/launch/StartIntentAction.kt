/* Stand-in for Glance's actionStartActivity(intent, parameters): starting the activity that the intent names. */
package launch

import android.content.Context
import android.content.Intent

class StartIntentAction(val intent: Intent, val parameters: Map<String, Any>) {
    fun start(context: Context) = context.startActivity(Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    override fun toString() = "start ${intent.component?.shortClassName} ${intent.action} ${intent.data}"
}
