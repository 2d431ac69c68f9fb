/*
 * Draws a sleep home-screen widget from function objects that take a Composer and a changed mask.
 * WidgetState carries the labels. SleepHomeWidgetContentBody starts at drawContent, and
 * WidgetLayout lays out a padded column whose rows are drawn by the Title, Status, PlayButtonLabel
 * and Progress contents. Each Restart class reruns one SleepHomeWidget draw method with its saved
 * arguments and its saved mask with bit 1 set. Every size goes through tier, where extraCompact is
 * tested before compact.
 */
package callara

import android.content.Context

import common.Boxes
import common.Modifiers
import runtime.Composer
import ui.ModifierRoot

/** What the widget shows: read from the snapshot, or the defaults. */
data class WidgetState(
    val revision: String,
    val title: String,
    val durationLabel: String,
    val countdownLabel: String,
    val randomLabel: String,
    val showsRandomIndicator: Boolean,
)

/** The theme's content: the whole widget. */
class SleepHomeWidgetContentBody(val widget: SleepHomeWidget, val context: Context, val state: WidgetState) : (Composer, Int) -> Unit {
    /**
     * Passes a changed mask of 0 to drawContent, whatever mask it receives.
     */
    override fun invoke(composer: Composer, changed: Int) = widget.drawContent(context, state, composer, 0)
}

/** A size for each tier: extra compact, compact, normal. */
fun tier(extraCompact: Boolean, compact: Boolean, small: Float, medium: Float, large: Float) =
    if (extraCompact) small else if (compact) medium else large

/**
 * The background box's content, top to bottom: the title row, a gap, the duration and countdown
 * rows, and the random row while the indicator is shown.
 */
class WidgetLayout(val widget: SleepHomeWidget, val state: WidgetState, val extraCompact: Boolean, val compact: Boolean) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The padding follows the tier: 6 when extraCompact, 8 when only compact, 12 otherwise.
        // With both flags true the padding is 6, because extraCompact is checked first.
        val modifier = Modifiers.fillSize(ModifierRoot.INSTANCE).then(Modifiers.padding(tier(extraCompact, compact, 6f, 8f, 12f)))
        Boxes.column(modifier, { column, _ ->
            widget.drawTitle(state.title, compact, extraCompact, column, 0)
            widget.drawStatus(compact, extraCompact, column, 0)
            // The duration and countdown rows pass false, so only the random row ever draws the
            // dot.
            widget.drawProgress(state.durationLabel, compact, extraCompact, false, column, 0)
            widget.drawProgress(state.countdownLabel, compact, extraCompact, false, column, 0)
            // When showsRandomIndicator is false the column has four rows and randomLabel is never
            // drawn.
            if (state.showsRandomIndicator) {
                widget.drawProgress(state.randomLabel, compact, extraCompact, true, column, 0)
            }
        }, composer)
    }
}

/** The title, then the play button at the row's end. */
class TitleContent(val extraCompact: Boolean, val compact: Boolean, val title: String, val widget: SleepHomeWidget) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The title size follows the tier: 11, 13 or 15.
        Boxes.text(title, tier(extraCompact, compact, 11f, 13f, 15f), composer)
        // The button follows the title in the same content, so it lands at the row's end.
        widget.drawPlayButton(compact, extraCompact, composer, 0)
    }
}

/** The gap under the title. */
class StatusContent(val extraCompact: Boolean, val compact: Boolean) : (Composer, Int) -> Unit {
    /**
     * The gap height follows the tier: 2, 4 or 8.
     */
    override fun invoke(composer: Composer, changed: Int) = Boxes.spacer(tier(extraCompact, compact, 2f, 4f, 8f), composer)
}

/**
 * Draws the play glyph at the size the caller passes.
 */
class PlayButtonLabel(val labelSize: Float) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = Boxes.text("▶", labelSize, composer)
}

/** A label, after a dot when showIndicator is set. */
class ProgressContent(val text: String, val showIndicator: Boolean, val extraCompact: Boolean, val compact: Boolean) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The dot and the label share one size, which is 9, 10 or 12 by tier.
        val fontSize = tier(extraCompact, compact, 9f, 10f, 12f)
        if (showIndicator) {
            Boxes.text("•", fontSize, composer)
        }
        Boxes.text(text, fontSize, composer)
    }
}

/** Reruns drawTitle with its arguments. */
class TitleRestart(val widget: SleepHomeWidget, val title: String, val compact: Boolean, val extraCompact: Boolean, val changed: Int) :
    (Composer, Int) -> Unit {
    /**
     * Ignores force and reruns with the saved mask plus bit 1. A saved mask of 4 becomes 5, and 5
     * stays 5.
     */
    override fun invoke(composer: Composer, force: Int) = widget.drawTitle(title, compact, extraCompact, composer, changed or 1)
}

/** Reruns drawStatus (kind 0) or drawPlayButton (kind 1) with their arguments. */
class FlagsRestart(val widget: SleepHomeWidget, val compact: Boolean, val extraCompact: Boolean, val changed: Int, val kind: Int) :
    (Composer, Int) -> Unit {
    /**
     * kind 0 reruns drawStatus. Every other kind reruns drawPlayButton.
     */
    override fun invoke(composer: Composer, force: Int) = if (kind == 0) {
        widget.drawStatus(compact, extraCompact, composer, changed or 1)
    } else {
        widget.drawPlayButton(compact, extraCompact, composer, changed or 1)
    }
}

/** Reruns drawContent with its arguments. */
class ContentRestart(val widget: SleepHomeWidget, val context: Context, val state: WidgetState, val changed: Int) : (Composer, Int) -> Unit {
    /**
     * Uses the same saved mask plus bit 1 as the other Restart classes.
     */
    override fun invoke(composer: Composer, force: Int) = widget.drawContent(context, state, composer, changed or 1)
}

/** Reruns drawProgress with its arguments. */
class ProgressRestart(
    val widget: SleepHomeWidget,
    val text: String,
    val compact: Boolean,
    val extraCompact: Boolean,
    val showIndicator: Boolean,
    val changed: Int,
) : (Composer, Int) -> Unit {
    /**
     * showIndicator is kept, so the rerun draws the dot exactly when the first draw did.
     */
    override fun invoke(composer: Composer, force: Int) = widget.drawProgress(text, compact, extraCompact, showIndicator, composer, changed or 1)
}
