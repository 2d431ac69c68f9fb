/*
 * Drives the sleep home widget through WidgetCommands. A snapshot is stored as JSON, widget 7 is
 * updated, and the returned text of its view trees is searched for labels, the content
 * description, the revision and box sizes. Out-of-range values, blank labels, bad JSON and an
 * unknown schema version fall back to the defaults in DEFAULTS. Clicking and deleting check the
 * launch intent and the cleanup.
 */
package callara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drakeet.deepocat.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.WidgetCommands;

@RunWith(RobolectricTestRunner.class)
public class SleepHomeWidgetTest {
  /**
   * The content description drawn when no snapshot field is usable, with each part being one
   * field's fallback.
   */
  static final String DEFAULTS = "Sleep countdown, 30 minutes, Random playback, Countdown play";
  final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

  /** Stores the snapshot as the Dart side does, updates widget 7 through its provider and returns the trees. */
  String update(String snapshot) {
    WidgetCommands.run(activity, "snapshot", snapshot);
    return WidgetCommands.run(activity, "update", "7");
  }

  static String snapshot(String fields) {
    // fields is added inside the object, so it must start with a comma. An empty string leaves
    // only the title and the two labels.
    return "{\"schemaVersion\":1,\"targetTitle\":\"Rain\",\"countdownPlayLabel\":\"Go\",\"randomPlaybackLabel\":\"Shuffle\"" + fields + "}";
  }

  @Test
  public void updateDrawsTheSnapshot() {
    String trees = update(snapshot(",\"durationMinutes\":45,\"durationLabel\":\"45 min\",\"revision\":3"));
    // The description joins title, duration label, random label and play label in that order.
    assertTrue(trees, trees.contains("semantics(contentDescription=\"Rain, 45 min, Shuffle, Go\")"));
    assertTrue(trees.contains("snapshotRevision=3)"));
    for (String text : new String[] {"\"Rain\"", "\"45 min\"", "\"Go\"", "\"Shuffle\""}) {
      assertTrue(text, trees.contains("text " + text));
    }
    trees = update(snapshot(",\"showsRandomIndicator\":false"));
    // Without the random indicator, its label leaves both the text and the description. The
    // duration falls back to 30 minutes since none is given.
    assertTrue(trees, trees.contains("contentDescription=\"Rain, 30 minutes, Go\")"));
    assertTrue(!trees.contains("Shuffle"));
  }

  @Test
  public void contentFallsBackToTheDefaults() {
    // 0 and 121 are both rejected, so duration and label go back to the default.
    assertTrue(update(snapshot(",\"durationMinutes\":0,\"durationLabel\":\"zero\"")).contains("Rain, 30 minutes,"));
    assertTrue(update(snapshot(",\"durationMinutes\":121,\"durationLabel\":\"long\"")).contains("Rain, 30 minutes,"));
    // A blank label with a valid 45 keeps the number and builds the label from it: "45 minutes".
    assertTrue(update(snapshot(",\"durationMinutes\":45,\"durationLabel\":\"  \"")).contains("Rain, 45 minutes,"));
    assertTrue(update(snapshot(",\"revision\":-4")).contains("snapshotRevision=0)"));
    // A negative or fractional revision becomes 0.
    assertTrue(update(snapshot(",\"revision\":2.5")).contains("snapshotRevision=0)"));
    assertTrue(update("not json").contains(DEFAULTS));
    assertTrue(update(snapshot("").replace("\"schemaVersion\":1", "\"schemaVersion\":2")).contains(DEFAULTS));
  }

  @Test
  public void compactBySizeAndFontScale() {
    // The trees text is split at the "160x160:" marker. At font scale 1 the parts on either side
    // hold boxes of 19 and 24 dp, and at 1.5 these shrink to 17 and 19 dp.
    String[] sizes = update("{}").split("160x160:");
    assertTrue(sizes[0].contains("box size(19.0dp)") && sizes[1].contains("box size(24.0dp)"));
    RuntimeEnvironment.setFontScale(1.5f);
    sizes = update("{}").split("160x160:");
    assertTrue(sizes[0].contains("box size(17.0dp)") && sizes[1].contains("box size(19.0dp)"));
  }

  @Test
  public void clickStartsMainActivityWithTheDeepLink() {
    update(snapshot(",\"revision\":12"));
    // The deep link carries the revision from the last update, here 12.
    assertEquals("started .MainActivity es.antonborri.home_widget.action.LAUNCH "
        + "ocat://home-widget/sleep-play?homeWidget=true&commandVersion=1&snapshotRevision=12",
        WidgetCommands.run(activity, "click", "7"));
  }

  @Test
  public void deleteClosesTheSessionAndRemovesTheStore() {
    update("{}");
    assertEquals("session closed, store removed", WidgetCommands.run(activity, "delete", "7"));
    // After delete, widget 7 no longer takes clicks.
    assertEquals("no clickable widget 7", WidgetCommands.run(activity, "click", "7"));
  }
}
