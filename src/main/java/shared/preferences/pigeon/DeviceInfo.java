/*
 * Backs the legacy preferences calls with the SharedPreferences file FlutterSharedPreferences.
 * Writes commit synchronously and return whether they succeeded. Reads and clears choose keys by
 * prefix and an optional allow list through ListEncoder.select, which also decodes stored lists
 * and doubles.
 */
package shared.preferences.pigeon;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;

/**
 * The preferences plugin's legacy side, over the plugin's own SharedPreferences file.
 */
public final class DeviceInfo {
  public final SharedPreferences preferences;
  public final ListEncoder codec = new ListEncoder();

  public DeviceInfo(final Context context) {
    preferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
  }

  /** Refuses a value that begins with a prefix the plugin writes itself, since it would read back as another type. */
  public Boolean setString(final String key, final String value) {
    // For example, a value starting with DOUBLE_PREFIX would read back as a Double, so it is
    // rejected before any write.
    if (value.startsWith(ListEncoder.LIST_PREFIX) || value.startsWith(ListEncoder.DOUBLE_PREFIX))
      throw new RuntimeException("StorageError: This string cannot be stored as it clashes with special identifier prefixes");
    return preferences.edit().putString(key, value).commit();
  }

  /** clear: removes the entries under prefix, only those in allowList when one is given. */
  public Boolean clear(final String prefix, final List allowList) {
    final var editor = preferences.edit();
    // The keys come from getAll, so clear removes exactly what getAll would return. With allowList
    // null, every key under prefix goes.
    for (final var key : getAll(prefix, allowList).keySet()) editor.remove(key);
    // commit blocks until the write is done and returns false if it failed.
    return editor.commit();
  }

  /** getAll: the entries under prefix, only those in allowList when one is given. */
  public Map<String, Object> getAll(final String prefix, final List allowList) {
    return codec.select(preferences.getAll(), prefix, allowList);
  }
}
