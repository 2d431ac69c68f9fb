/*
 * Defines a home-screen widget that draws a sleep-countdown card and sends its lifecycle work
 * through one shared update executor. renderWidget provides CallaRaContent as the content, and
 * that builds a WidgetState that reaches drawContent. drawContent chooses compact modes from the
 * widget size and font scale, builds the deep-link launch intent, the accessibility description
 * and the background, then composes WidgetLayout. The title, status, play-button and progress
 * helpers each wrap a remembered lambda in a full-width container or box and register a restart
 * block so the composer can re-run them with the same arguments. updateWidget and onDeleted both
 * submit tasks to updateExecutor, and onDeleted also deletes the per-widget state store.
 */
package callara

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log

import com.drakeet.deepocat.MainActivity
import com.drakeet.deepocat.R

import action.ClickAction
import appwidget.AsyncTrace
import appwidget.BackgroundMarker
import appwidget.CloseSessionTask
import appwidget.CornerModifier
import appwidget.ResponsiveSizes
import appwidget.Tracing
import appwidget.UpdateTask
import appwidget.WidgetId
import common.Boxes
import common.Helpers
import common.Lambdas
import common.Modifiers
import dimension.DefaultDimension
import dimension.DpDimension
import geometry.SizeValue
import homewidget.WidgetStateDefinition
import lambdas.IndexedLambda
import launch.StartIntentAction
import layout.Alignments
import layout.CornerRadius
import provider.Content
import runtime.Composer
import runtime.ComposerSlots
import semantics.SemanticsConfig
import semantics.SemanticsModifier
import store.StateStores
import store.StoreNames
import theme.ColorScheme
import ui.ColorBackground
import ui.ImageBackground
import ui.ImageResource
import ui.Locals
import ui.ModifierRoot
import ui.WidgetModifier

import java.util.concurrent.CancellationException

import session.SessionExecutors
import session.UpdateExecutor

import unit.Sizes

class SleepHomeWidget {
    /**
     * updateWidget and onDeleted both submit their tasks to this executor.
     */
    val updateExecutor: UpdateExecutor =
        SessionExecutors.DEFAULT

    /**
     * This is non-null as constructed, so onDeleted's store deletion runs; the nullable type only
     * makes that step conditional.
     */
    val stateDefinition: WidgetStateDefinition? = WidgetStateDefinition()

    /**
     * If the size local reports one of these, 110×110 falls below drawContent's 150 threshold and
     * renders compact, while 160×160 is compact only with a large font.
     */
    val supportedSizes: ResponsiveSizes =
        ResponsiveSizes(
            setOf(
                SizeValue(Sizes.of(110f, 110f)),
                SizeValue(Sizes.of(160f, 160f)),
            ),
        )

    fun drawTitle(
        title: String,
        compact: Boolean,
        extraCompact: Boolean,
        composer: Composer,
        changed: Int,
    ) {
        composer.startRestartGroup(1227274871)
        // Each argument sets a low "unchanged" bit or a higher "changed" bit: title 2/4, compact
        // 16/32, extraCompact 128/256, this 1024/2048. 1170 is 2+16+128+1024, so after masking
        // with 0x493 the test holds only when nothing changed.
        if (((((if (composer.changed(title)) 4 else 2) or changed or (if (composer.changedFlag(compact)) 32 else 16) or
                (if (composer.changedFlag(extraCompact)) 256 else 128) or (if (composer.changed(this)) 2048 else 1024)) and 0x493) == 1170) &&
            composer.isSkipping()
        ) {
            composer.skipToGroupEnd()
        } else {
            Helpers.container(
                Modifiers.fillWidth(ModifierRoot.INSTANCE), 1,
                Lambdas.rememberLambda(composer, -697725221, TitleContent(extraCompact, compact, title, this)), composer, 3072,
            )
        }
        // The restart block captures the same arguments so the composer can re-run this method
        // alone.
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.block = TitleRestart(this, title, compact, extraCompact, changed)
        }
    }

    fun drawStatus(
        compact: Boolean,
        extraCompact: Boolean,
        composer: Composer,
        changed: Int,
    ) {
        composer.startRestartGroup(22369397)
        // 18 is 2+16, the "unchanged" bits for both flags, so skipping needs both compact and
        // extraCompact unchanged.
        if (((((if (composer.changedFlag(compact)) 4 else 2) or changed or (if (composer.changedFlag(extraCompact)) 32 else 16)) and 0x13) == 18) &&
            composer.isSkipping()
        ) {
            composer.skipToGroupEnd()
        } else {
            Helpers.container(
                Modifiers.fillWidth(ModifierRoot.INSTANCE), 1,
                Lambdas.rememberLambda(composer, 2127875289, StatusContent(extraCompact, compact)), composer, 3072,
            )
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            // The trailing 0 separates this restart from drawPlayButton's, which passes 1 to the
            // same FlagsRestart class.
            scope.block = FlagsRestart(this, compact, extraCompact, changed, 0)
        }
    }

    fun drawPlayButton(
        compact: Boolean,
        extraCompact: Boolean,
        composer: Composer,
        changed: Int,
    ) {
        composer.startRestartGroup(995222971)
        if (((((if (composer.changedFlag(compact)) 4 else 2) or changed or (if (composer.changedFlag(extraCompact)) 32 else 16)) and 0x13) == 18) &&
            composer.isSkipping()
        ) {
            composer.skipToGroupEnd()
        } else {
            // Sizes are 17/8 in extra compact mode, 19/9 in compact mode and 24/11 otherwise. The
            // box's corner radius equals its own size.
            val buttonSize: Float = if (extraCompact) 17f else if (compact) 19f else 24f
            val labelSize: Float = if (extraCompact) 8f else if (compact) 9f else 11f
            Boxes.box(
                Modifiers.size(buttonSize).then(CornerRadius(DpDimension(buttonSize))), Alignments.CENTER,
                Lambdas.rememberLambda(composer, 493015833, PlayButtonLabel(labelSize)), composer, 384, 0,
            )
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.block = FlagsRestart(this, compact, extraCompact, changed, 1)
        }
    }

    fun drawContent(
        context: Context,
        state: WidgetState,
        composer: Composer,
        changed: Int,
    ) {
        composer.startRestartGroup(1925566008)
        // 146 is 2+16+128, so this skips only when context, state and this widget are all
        // unchanged.
        if (((((if (composer.changed(context)) 4 else 2) or changed or (if (composer.changed(state)) 32 else 16) or
                (if (composer.changed(this)) 256 else 128)) and 0x93) == 146) && composer.isSkipping()
        ) {
            composer.skipToGroupEnd()
        } else {
            val size: Long = (composer.consume(Locals.SIZE) as SizeValue).packed
            val minSide = 150f
            // Both sides must be at least 150. For example, 200×140 fails on height, so tooSmall
            // is true, and a font scale of 1.5 as well makes it extra compact.
            val tooSmall = !(SizeValue.widthOf(size).compareTo(minSide) >= 0 && SizeValue.heightOf(size).compareTo(minSide) >= 0)
            val largeFont = context.resources.configuration.fontScale >= 1.5f
            // Compact when the widget is small or the font is enlarged, extra compact when both hold
            val compact = tooSmall || largeFont
            val extraCompact = tooSmall && largeFont
            val uri: Uri = Uri.Builder().scheme("ocat").authority("home-widget").appendPath("sleep-play")
                .appendQueryParameter("homeWidget", "true").appendQueryParameter("commandVersion", "1")
                .appendQueryParameter("snapshotRevision", state.revision).build()
            // The random-playback label enters the description only when the indicator is shown,
            // and a different format string is used then.
            val description: String = if (state.showsRandomIndicator) {
                context.getString(R.string.sleep_countdown_widget_description_random, state.title, state.durationLabel, state.randomLabel, state.countdownLabel)
            } else {
                context.getString(R.string.sleep_countdown_widget_description, state.title, state.durationLabel, state.countdownLabel)
            }
            val baseModifier: WidgetModifier = Modifiers.fillSize(ModifierRoot.INSTANCE).then(BackgroundMarker.INSTANCE)
            // The semantics lambda is rebuilt only when the description text changes or the slot
            // is still empty on first composition; otherwise the cached one is reused.
            composer.startGroup(5004770)
            val descriptionChanged = composer.changed(description)
            var remembered: Any? = composer.rememberedValue()
            if (descriptionChanged || remembered === ComposerSlots.EMPTY) {
                remembered = IndexedLambda(description, 17)
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val applySemantics = remembered as (SemanticsConfig) -> Unit
            composer.endGroup(false)
            val semanticsConfig = SemanticsConfig()
            applySemantics(semanticsConfig)
            val withSemantics: WidgetModifier = baseModifier.then(SemanticsModifier(semanticsConfig))
            // A tap anywhere on the card starts MainActivity with the deep link as data and the
            // launch action the intent carries.
            val intent = Intent(context, MainActivity::class.java)
            intent.setData(uri)
            intent.setAction("es.antonborri.home_widget.action.LAUNCH")
            val parameters = Helpers.parametersOf()
            val launchAction = StartIntentAction(intent, parameters)
            val clickable: WidgetModifier = withSemantics.then(ClickAction(launchAction))
            composer.startGroup(-661928734)
            val background: WidgetModifier
            // On API 31 and up the theme's background color is used with a default corner
            // modifier. Older versions use a drawable background and get no corner modifier.
            if (Build.VERSION.SDK_INT >= 31) {
                val color = (composer.consume(Locals.COLORS) as ColorScheme).background
                background = clickable.then(ColorBackground(color)).then(CornerModifier(DefaultDimension()))
            } else {
                val image = ImageResource(R.drawable.sleep_home_widget_background)
                background = clickable.then(ImageBackground(image))
            }
            composer.endGroup(false)
            Boxes.box(
                background, null,
                Lambdas.rememberLambda(composer, -277510762, WidgetLayout(this, state, extraCompact, compact)), composer, 384, 2,
            )
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.block = ContentRestart(this, context, state, changed)
        }
    }

    fun drawProgress(
        text: String,
        compact: Boolean,
        extraCompact: Boolean,
        showIndicator: Boolean,
        composer: Composer,
        changed: Int,
    ) {
        composer.startRestartGroup(-1458831904)
        // The bits follow the same scheme as drawTitle, with showIndicator in the 1024/2048 slot.
        if (((((if (composer.changed(text)) 4 else 2) or changed or (if (composer.changedFlag(compact)) 32 else 16) or
                (if (composer.changedFlag(extraCompact)) 256 else 128) or (if (composer.changedFlag(showIndicator)) 2048 else 1024)) and 0x493) == 1170) &&
            composer.isSkipping()
        ) {
            composer.skipToGroupEnd()
        } else {
            Helpers.container(
                Modifiers.fillWidth(ModifierRoot.INSTANCE), 1,
                Lambdas.rememberLambda(composer, 1794518596, ProgressContent(text, showIndicator, extraCompact, compact)), composer, 3072,
            )
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.block = ProgressRestart(this, text, compact, extraCompact, showIndicator, changed)
        }
    }

    suspend fun onDeleted(
        context: Context,
        appWidgetId: Int,
    ) {
        val widgetId = WidgetId(appWidgetId)
        // The widget's session is closed on the shared executor before the store is touched.
        updateExecutor.run(CloseSessionTask(widgetId, null))
        try {
            // The deletion callback has no work of its own
        } catch (cancelled: CancellationException) {
            // Cancellation is ignored here
        } catch (t: Throwable) {
            Log.e("GlanceAppWidget", "Error in user-provided deletion callback", t)
        } finally {
            // Runs in finally so the store named from this app widget id is deleted whichever
            // branch the try takes.
            stateDefinition?.let {
                StateStores.INSTANCE.delete(context, it, StoreNames.forWidget(appWidgetId))
            }
        }
    }

    /**
     * Never returns normally, as the Nothing type shows, and passes CallaRaContent for this widget
     * to Content.provide.
     */
    suspend fun renderWidget(
        context: Context,
    ): Nothing {
        Content.provide(Lambdas.lambdaInstance(2028947338, true, CallaRaContent(context, this)))
    }

    companion object {
        @JvmStatic
        suspend fun updateWidget(
            widget: SleepHomeWidget,
            context: Context,
            appWidgetId: Int,
        ) {
            // The trace section opens only on API 29 and up, and only while tracing is enabled.
            if (Build.VERSION.SDK_INT >= 29 && Tracing.ENABLED.get()) {
                AsyncTrace.INSTANCE.beginSection("GlanceAppWidget::update", 0)
            }
            val widgetId = WidgetId(appWidgetId)
            // The update itself runs as an UpdateTask on the widget's executor, keyed by the
            // wrapped widget id.
            widget.updateExecutor.run(UpdateTask(widget, null, context, widgetId))
        }
    }
}
