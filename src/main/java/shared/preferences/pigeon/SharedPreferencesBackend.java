/*
 * Implements the async preferences calls over two stores, chosen per call by the options: the
 * shared DataStore through EntryMapper, or a SharedPreferences file. Doubles and string lists are
 * stored as prefixed strings built with ListEncoder, so reads of those types decode them back.
 * getStringList first asks observe how the value was encoded. SharedPreferences writes use apply
 * and return before reaching disk, while DataStore writes block until done.
 */
package shared.preferences.pigeon;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The program's PreferencesApi. Each call works on DataStore when its options say so, else on the
 * SharedPreferences file they name (the default preferences file when the name is null).
 */
public final class SharedPreferencesBackend implements PreferencesApi {
  public final Context context;
  public final ListEncoder listEncoder = new ListEncoder();
  public final EntryMapper dataStore;

  public SharedPreferencesBackend(final Context context) {
    this.context = context;
    this.dataStore = new EntryMapper(context, listEncoder);
  }

  private SharedPreferences file(SharedPreferencesPigeonOptions options) {
    // Within a process, the same name returns the same SharedPreferences instance.
    return options.fileName == null ? PreferenceManager.getDefaultSharedPreferences(context)
        : context.getSharedPreferences(options.fileName, Context.MODE_PRIVATE);
  }

  private Object get(String key, SharedPreferencesPigeonOptions options) {
    // Returns whatever type was stored. The typed getters cast the result, so a type mismatch
    // throws ClassCastException.
    return options.useDataStore ? dataStore.get(key) : file(options).getAll().get(key);
  }

  private void put(String key, Object value, SharedPreferencesPigeonOptions options) {
    if (options.useDataStore) {
      dataStore.put(key, value);
      return;
    }
    final var editor = file(options).edit();
    // Booleans and Longs get typed writes. Everything else, prefixed doubles and lists included,
    // must be a String, or the cast throws.
    if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
    else if (value instanceof Long) editor.putLong(key, (Long) value);
    else editor.putString(key, (String) value);
    // apply updates memory at once and writes to disk later, so a following get on the same file
    // already sees the value.
    editor.apply();
  }

  public Boolean getBoolean(String key, SharedPreferencesPigeonOptions options) { return (Boolean) get(key, options); }
  public Long getLong(String key, SharedPreferencesPigeonOptions options) { return (Long) get(key, options); }
  public String getString(String key, SharedPreferencesPigeonOptions options) { return (String) get(key, options); }

  public Double getDouble(String key, SharedPreferencesPigeonOptions options) {
    // Both stores hold doubles as DOUBLE_PREFIX text and decode it on read. For example, setDouble
    // 2.5 stores the prefix followed by 2.5, and getDouble returns 2.5.
    return (Double) (options.useDataStore ? dataStore.getDecoded(key) : listEncoder.transform(get(key, options)));
  }

  /** A list stored in the platform's encoding, decoded; null for anything else. */
  public ArrayList getStringList(String key, SharedPreferencesPigeonOptions options) {
    // observe reads the value through getString, so a non-string entry here throws
    // ClassCastException.
    final var observed = observe(key, options);
    // Only PLATFORM_ENCODED lists are decoded. JSON lists, plain strings and missing keys all give
    // null.
    return observed == null || observed.type() != EncodedListResult.Type.PLATFORM_ENCODED ? null
        : (ArrayList) listEncoder.transform(getString(key, options));
  }

  public Map getAll(List keys, SharedPreferencesPigeonOptions options) {
    // With keys null, both stores return every entry, decoded.
    return options.useDataStore ? EntryMapper.mapEntries(dataStore, keys, null) : listEncoder.select(file(options).getAll(), "", keys);
  }

  /**
   * Returns the matched keys as a list, taken from getAll's map.
   */
  public List getValues(List keys, SharedPreferencesPigeonOptions options) { return new ArrayList<>(getAll(keys, options).keySet()); }

  /** How the string list under key was encoded; null when nothing is stored there. */
  public EncodedListResult observe(String key, SharedPreferencesPigeonOptions options) {
    final var value = getString(key, options);
    if (value == null) return null;
    // JSON lists also start with LIST_PREFIX, so this longer check has to come first.
    if (value.startsWith(ListEncoder.JSON_LIST_PREFIX)) return new EncodedListResult(value, EncodedListResult.Type.JSON_ENCODED);
    // For example, a stored "hello" yields UNEXPECTED_STRING with a null value.
    return new EncodedListResult(null, value.startsWith(ListEncoder.LIST_PREFIX)
        ? EncodedListResult.Type.PLATFORM_ENCODED : EncodedListResult.Type.UNEXPECTED_STRING);
  }

  /** Removes the entries in keys; null removes every entry and an empty list none. */
  public void clear(List keys, SharedPreferencesPigeonOptions options) {
    if (options.useDataStore) {
      dataStore.clear(keys);
      return;
    }
    final var editor = file(options).edit();
    // Reads the file once to pick the keys, then removes them all through one editor.
    for (final var key : listEncoder.select(file(options).getAll(), "", keys).keySet()) editor.remove(key);
    editor.apply();
  }

  public void setBoolean(String key, boolean value, SharedPreferencesPigeonOptions options) { put(key, value, options); }
  /**
   * Stored as text after DOUBLE_PREFIX, so it is a String in either store. For example, 0.1
   * becomes the prefix followed by 0.1.
   */
  public void setDouble(String key, double value, SharedPreferencesPigeonOptions options) { put(key, ListEncoder.DOUBLE_PREFIX + value, options); }
  public void setLong(String key, long value, SharedPreferencesPigeonOptions options) { put(key, value, options); }
  public void setString(String key, String value, SharedPreferencesPigeonOptions options) { put(key, value, options); }
  /** Stores a list that the Dart side encoded already. */
  public void setEncodedStringList(String key, String value, SharedPreferencesPigeonOptions options) { put(key, value, options); }

  /** Stores a list in the platform's encoding. */
  public void setStringList(String key, List value, SharedPreferencesPigeonOptions options) throws IOException {
    // Because of the prefix, observe later reports this value as PLATFORM_ENCODED and
    // getStringList decodes it.
    put(key, ListEncoder.LIST_PREFIX + listEncoder.encode(value), options);
  }
}
