/*
 * Sends calls on the asynchronous preferences channel against both backends, chosen by the
 * useDataStore option. It checks set and get for each type, allow-list filtering in getAll,
 * getValues and clear, and how observe tells stored string lists apart. Each message is the call's
 * arguments followed by an options map. A reply is a one-element list holding the value, or DONE
 * for a call with no result.
 */
package shared.preferences.pigeon;

import static org.junit.Assert.assertEquals;

import com.drakeet.deepocat.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncPreferencesTest {
  private static final String JSON = ListEncoder.JSON_LIST_PREFIX + "[\"x\"]";
  /**
   * A list holding one null, the reply to a call that succeeds without a value. Arrays.asList is
   * used since List.of rejects null.
   */
  private static final List<Object> DONE = Arrays.asList((Object) null);
  private MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

  private Object send(boolean useDataStore, String call, Object... args) {
    Map<String, Object> options = new HashMap<>();
    options.put("fileName", null);
    options.put("useDataStore", useDataStore);
    List<Object> message = new ArrayList<>(Arrays.asList(args));
    message.add(options);
    List<Object> replies = new ArrayList<>();
    // The channel name is the base name plus the call. replies.get(0) requires the reply to arrive
    // during send.
    activity.messenger.send(MainActivity.ASYNC_PREFERENCES_CHANNEL + call, message, replies::add);
    return replies.get(0);
  }

  @Test
  public void setThenGetEachTypeOnBothBackends() {
    Object[][] values = {{"Boolean", true}, {"Double", 1.5}, {"Long", 7L}, {"String", "text"}, {"StringList", List.of("a")}};
    for (boolean useDataStore : new boolean[] {false, true}) {
      for (Object[] value : values) {
        // value[0] is both the type in the call name and the key.
        assertEquals(DONE, send(useDataStore, "set" + value[0], value[0], value[1]));
        assertEquals(List.of(value[1]), send(useDataStore, "get" + value[0], value[0]));
      }
    }
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // A new activity still reads the double from the DataStore backend, so values outlast the
    // activity that wrote them.
    assertEquals(List.of(1.5), send(true, "getDouble", "Double"));
  }

  @Test
  public void allowListsFilterGetAllGetValuesAndClear() {
    for (boolean useDataStore : new boolean[] {false, true}) {
      send(useDataStore, "setLong", "a", 1L);
      send(useDataStore, "setDouble", "b", 2.5);
      send(useDataStore, "setString", "c", "x");
      // Only keys in the allow list come back, and a listed key that is absent, such as "z", is
      // skipped.
      assertEquals(List.of(Map.of("b", 2.5)), send(useDataStore, "getAll", List.of("b", "z")));
      assertEquals(List.of(List.of("a")), send(useDataStore, "getValues", List.of("a", "z")));
      // An empty allow list clears nothing, as the next line finds all three keys. A null list
      // means every key.
      assertEquals(DONE, send(useDataStore, "clear", List.of()));
      assertEquals(List.of(Map.of("a", 1L, "b", 2.5, "c", "x")), send(useDataStore, "getAll", (Object) null));
      // An allow list of just "a" removes only that key.
      send(useDataStore, "clear", List.of("a"));
      assertEquals(List.of(Map.of("b", 2.5, "c", "x")), send(useDataStore, "getAll", (Object) null));
      send(useDataStore, "clear", (Object) null);
      assertEquals(List.of(List.of()), send(useDataStore, "getValues", (Object) null));
    }
  }

  @Test
  public void observeTellsTheStringListEncodingsApart() {
    for (boolean useDataStore : new boolean[] {false, true}) {
      send(useDataStore, "setEncodedStringList", "json", JSON);
      send(useDataStore, "setStringList", "platform", List.of("a"));
      send(useDataStore, "setString", "plain", "a");
      // observe replies with a pair of value and kind. The JSON-encoded list comes back with its
      // string, while a platform list or a plain string gives null with its kind.
      assertEquals(List.of(Arrays.asList(JSON, "JSON_ENCODED")), send(useDataStore, "observe", "json"));
      assertEquals(List.of(Arrays.asList(null, "PLATFORM_ENCODED")), send(useDataStore, "observe", "platform"));
      assertEquals(List.of(Arrays.asList(null, "UNEXPECTED_STRING")), send(useDataStore, "observe", "plain"));
      // Reading a JSON-encoded entry with getStringList replies DONE, a list holding one null.
      assertEquals(DONE, send(useDataStore, "getStringList", "json"));
    }
  }
}
