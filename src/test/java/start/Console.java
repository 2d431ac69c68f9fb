/*
 * Reads commands from standard input, turns each into a message for a live MainActivity and prints
 * the reply. play parses a line, send delivers it and idles the main looper until the reply comes,
 * and toJson or methodReply turn the reply into one output line. main runs play as a JUnit test so
 * the Robolectric runner sets up the sandbox, and exits 0 only if it passed.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drakeet.deepocat.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import channel.MethodCall;

/**
 * The start: launches MainActivity under Robolectric and plays the Dart side. Each line of standard
 * input is one call: the channel's name, the method where the channel has methods, then the
 * arguments as JSON; "widget" lines drive the home-screen widget, and "restart" starts a new
 * MainActivity. Each reply is printed on
 * a line of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class Console {
  public static void main(String[] args) {
    System.exit(new JUnitCore().run(Console.class).wasSuccessful() ? 0 : 1);
  }

  @Test
  public void play() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = input.readLine()) != null; ) {
      line = line.trim();
      // Blank lines and lines starting with # are skipped.
      if (line.isEmpty() || line.startsWith("#")) continue;
      // At most three parts, so a method's JSON arguments keep their inner spaces. For "ch m
      // {\"a\": 1}" the parts are ch, m and {"a": 1}.
      String[] parts = line.split("\\s+", 3);
      try {
        if (parts[0].equals("restart")) {
          activity = Robolectric.buildActivity(MainActivity.class).setup().get();
          System.out.println("restarted");
        } else if (parts[0].equals("widget")) {
          System.out.println(WidgetCommands.run(activity, parts[1], parts.length > 2 ? parts[2] : ""));
        } else if (parts.length == 1 || parts[1].startsWith("[")) {
          Object message = parts.length == 1 ? null : fromJson(line.substring(parts[0].length()).trim());
          System.out.println(toJson(send(activity, parts[0], message)));
        } else {
          // Otherwise the second word is the method name, and its arguments are optional.
          Object arguments = parts.length > 2 ? fromJson(parts[2]) : null;
          System.out.println(methodReply(send(activity, parts[0], new MethodCall(parts[1], arguments))));
        }
      } catch (Exception e) {
        System.out.println("failed: " + e);
      }
      // Flushed after each line so a driving process sees each reply at once.
      System.out.flush();
    }
  }

  /** Delivers the message through the messenger that MainActivity filled, and waits for its reply. */
  static Object send(MainActivity activity, String channel, Object message) throws InterruptedException {
    Object[] reply = new Object[1];
    // A separate flag is needed because null is itself a valid reply, meaning not implemented.
    boolean[] replied = new boolean[1];
    activity.messenger.send(channel, message, value -> {
      reply[0] = value;
      replied[0] = true;
    });
    // Idles the main looper every 5 ms for up to 10 s, so replies posted to it get run.
    for (long end = System.currentTimeMillis() + 10_000; !replied[0] && System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
    if (!replied[0]) throw new IllegalStateException("no reply");
    return reply[0];
  }

  static String methodReply(Object reply) {
    if (reply == null) return "not implemented";
    List<?> envelope = (List<?>) reply;
    if (envelope.size() == 1) return toJson(envelope.get(0));
    // An error envelope prints its code and message; the details are left out.
    return "error " + envelope.get(0) + ": " + envelope.get(1);
  }

  static Object fromJson(String text) throws Exception {
    return toJava(new JSONTokener(text).nextValue());
  }

  static Object toJava(Object value) throws Exception {
    if (value == JSONObject.NULL) return null;
    // JSON integers become Long, matching the long values the channels store and return.
    if (value instanceof Integer) return ((Integer) value).longValue();
    if (value instanceof JSONArray) {
      JSONArray array = (JSONArray) value;
      List<Object> list = new ArrayList<>();
      for (int i = 0; i < array.length(); i++) list.add(toJava(array.get(i)));
      return list;
    }
    if (value instanceof JSONObject) {
      JSONObject object = (JSONObject) value;
      Map<String, Object> map = new HashMap<>();
      for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
        String key = keys.next();
        map.put(key, toJava(object.get(key)));
      }
      return map;
    }
    return value;
  }

  static String toJson(Object value) {
    // wrap converts lists and maps to JSON types and gives null for a value it cannot convert.
    // Strings are quoted here because their toString would print them bare.
    Object wrapped = JSONObject.wrap(value);
    if (wrapped == null) return "null";
    if (wrapped instanceof String) return JSONObject.quote((String) wrapped);
    return wrapped.toString();
  }
}
