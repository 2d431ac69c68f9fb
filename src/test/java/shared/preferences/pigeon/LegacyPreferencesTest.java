/*
 * Sends calls on the legacy preferences channel, where each message is a plain list of arguments
 * and every set replies true. getAll and clear take a key prefix and an optional allow list.
 * Reserved prefixes in string values and null values come back as error replies.
 */
package shared.preferences.pigeon;

import static org.junit.Assert.assertEquals;

import com.drakeet.deepocat.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LegacyPreferencesTest {
  private static final String JSON = ListEncoder.JSON_LIST_PREFIX + "[\"x\"]";
  private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

  private Object send(String call, Object... args) {
    List<Object> replies = new ArrayList<>();
    // A mutable list that allows null elements, which the null allow-list argument needs.
    activity.messenger.send(MainActivity.PREFERENCES_CHANNEL + call, new ArrayList<>(Arrays.asList(args)), replies::add);
    return replies.get(0);
  }

  @Test
  public void setsEachTypeAndGetAllReadsThemBack() {
    assertEquals(List.of(true), send("setBool", "flutter.b", true));
    assertEquals(List.of(true), send("setString", "flutter.s", "text"));
    assertEquals(List.of(true), send("setInt", "flutter.i", 7L));
    assertEquals(List.of(true), send("setDouble", "flutter.d", 1.5));
    assertEquals(List.of(true), send("setEncodedStringList", "flutter.j", JSON));
    assertEquals(List.of(true), send("setDeprecatedStringList", "flutter.l", List.of("a", "b")));
    // Each value comes back in its stored form: the encoded list as its string and the deprecated
    // list as a list.
    assertEquals(List.of(Map.of("flutter.b", true, "flutter.s", "text", "flutter.i", 7L, "flutter.d", 1.5,
        "flutter.j", JSON, "flutter.l", List.of("a", "b"))), send("getAll", "flutter.", null));
  }

  @Test
  public void getAllClearAndRemoveKeepToPrefixAndAllowList() {
    send("setInt", "flutter.a", 1L);
    send("setInt", "flutter.b", 2L);
    send("setInt", "other.c", 3L);
    // Prefix and allow list both apply: other.c is allowed but lacks the prefix.
    assertEquals(List.of(Map.of("flutter.a", 1L)), send("getAll", "flutter.", List.of("flutter.a", "other.c")));
    assertEquals(List.of(true), send("clear", "flutter.", List.of("flutter.a", "other.c")));
    // clear keeps to both as well, so only flutter.a is removed.
    assertEquals(List.of(Map.of("flutter.b", 2L, "other.c", 3L)), send("getAll", "", null));
    assertEquals(List.of(true), send("remove", "flutter.b"));
    assertEquals(List.of(Map.of("other.c", 3L)), send("getAll", "", null));
  }

  @Test
  public void reservedPrefixesAndNullValuesGetErrorReplies() {
    for (String reserved : new String[] {ListEncoder.LIST_PREFIX + "x", ListEncoder.DOUBLE_PREFIX + "1.0"}) {
      List<?> reply = (List<?>) send("setString", "flutter.s", reserved);
      // A string starting with a reserved prefix is refused with a three-element error whose code
      // is RuntimeException.
      assertEquals(List.of("RuntimeException", 3), List.of(reply.get(0), reply.size()));
    }
    assertEquals("NullPointerException", ((List<?>) send("setBool", "flutter.b", null)).get(0));
    // The empty map shows the refused calls stored nothing.
    assertEquals(List.of(Map.of()), send("getAll", "", null));
  }
}
