/*
 * Builds the sleep widget's display state from a JSON snapshot stored in the Glance state's
 * SharedPreferences, then hands it to the themed content body. It starts from localized defaults:
 * a 30-minute duration label, the countdown and random-playback labels, the random indicator shown
 * and revision "0". A field replaces its default only when the snapshot parses, has schemaVersion
 * 1 and holds a value of the expected type. The resulting WidgetState, with the widget and
 * context, goes to SleepHomeWidgetContentBody inside Theme.wrap.
 */
package callara

import android.content.Context
import android.content.SharedPreferences

import com.drakeet.deepocat.R

import org.json.JSONObject

import common.Helpers
import common.Lambdas
import common.Theme
import homewidget.HomeWidgetGlanceState
import runtime.Composer
import ui.Locals

class CallaRaContent(
    val context: Context,
    val widget: SleepHomeWidget,
) : (Composer, Int) -> Unit {
    /**
     * Runs on each composition and reads the preferences again every time the body is not skipped.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Skips the body only when the caller's change bits report the input as unchanged and the
        // composer allows skipping.
        if ((changed and 0x3) == 0x2 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            composer.startGroup(-534706435)
            // A missing state local throws instead of falling back to the defaults.
            val localState = composer.consume(Locals.STATE)
                ?: throw NullPointerException("null cannot be cast to non-null type es.antonborri.home_widget.HomeWidgetGlanceState")
            val glanceState: HomeWidgetGlanceState = localState as HomeWidgetGlanceState
            composer.endGroup(false)
            val preferences: SharedPreferences = glanceState.preferences
            val defaultTitle: String = context.getString(R.string.sleep_countdown_widget_app_name)
            // Stays 30 unless the snapshot supplies an in-range duration, and feeds the formatted
            // fallback label either way.
            var durationMinutes: Int = 30
            val defaultDuration: String = context.getString(R.string.sleep_countdown_widget_duration, 30)
            val defaultCountdown: String = context.getString(R.string.sleep_countdown_widget_countdown)
            val defaultRandom: String = context.getString(R.string.sleep_countdown_widget_random_playback)
            var state: WidgetState = WidgetState("0", defaultTitle, defaultDuration, defaultCountdown, defaultRandom, true)
            // Malformed JSON is swallowed and treated like a missing snapshot, so the defaults
            // render.
            val snapshot: JSONObject? = try {
                preferences.getString("sleep_home_widget_snapshot", null)?.let {
                    JSONObject(it)
                }
            } catch (exception: Exception) {
                null
            }
            if (snapshot != null) {
                val schemaVersion: Int? = Helpers.intOrNull(snapshot, "schemaVersion")
                // A missing version or any version other than 1 keeps every default.
                if (schemaVersion != null && schemaVersion == 1) {
                    val title: String = Helpers.stringOrNull(snapshot, "targetTitle") ?: state.title
                    var minutes: Int? = Helpers.intOrNull(snapshot, "durationMinutes")
                    if (minutes != null) {
                        // Only 1..120 minutes are accepted from the snapshot
                        if (1 > minutes || minutes >= 121) {
                            minutes = null
                        }
                    }
                    if (minutes != null) {
                        durationMinutes = minutes
                    }
                    // Example: durationMinutes 45 with durationLabel "  " trims to empty, so the
                    // label is formatted for 45. With durationMinutes 200 the value is rejected,
                    // so any snapshot label is ignored and the label is formatted for 30.
                    val durationLabel: String
                    if (minutes != null) {
                        // A non-string durationLabel counts as absent.
                        val rawLabel: String? = snapshot.opt("durationLabel") as? String
                        val trimmed: String? = rawLabel?.trim()
                        durationLabel = if (trimmed != null && trimmed.length > 0) {
                            trimmed
                        } else {
                            context.getString(R.string.sleep_countdown_widget_duration, durationMinutes)
                        }
                    } else {
                        durationLabel = context.getString(R.string.sleep_countdown_widget_duration, durationMinutes)
                    }
                    val countdownLabel: String = Helpers.stringOrNull(snapshot, "countdownPlayLabel") ?: state.countdownLabel
                    val randomLabel: String = Helpers.stringOrNull(snapshot, "randomPlaybackLabel") ?: state.randomLabel
                    val showsRandomIndicator: Boolean =
                        (snapshot.opt("showsRandomIndicator") as? Boolean) ?: state.showsRandomIndicator
                    // Only integral numbers count, so a Float, a Double or a string revision ends
                    // up as "0".
                    val revisionValue: Any? = snapshot.opt("revision")
                    val revision: Long? =
                        if (revisionValue is Number && revisionValue !is Float && revisionValue !is Double) {
                            revisionValue.toLong()
                        } else {
                            null
                        }
                    // Negative revisions clamp to zero: -5 gives "0" and 12 gives "12".
                    // drawContent sends this text as the snapshotRevision query parameter.
                    val revisionText: String = if (revision != null) {
                        (if (revision < 0L) 0L else revision).toString()
                    } else {
                        "0"
                    }
                    state = WidgetState(revisionText, title, durationLabel, countdownLabel, randomLabel, showsRandomIndicator)
                }
            }
            Theme.wrap(null, Lambdas.rememberLambda(composer, 889778419, SleepHomeWidgetContentBody(widget, context, state)), composer, 48)
        }
    }
}
