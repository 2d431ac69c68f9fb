/*
 * Contract for reading, writing, observing and clearing preference values. Each call takes a key
 * or a key list plus a SharedPreferencesPigeonOptions that carries a file name and a useDataStore
 * flag.
 */
package shared.preferences.pigeon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface PreferencesApi {
  /**
   * Interface fields are implicitly public, static and final, so every implementation shares this
   * one AppContextHolder instance.
   */
  AppContextHolder codec = AppContextHolder.INSTANCE;

  Boolean getBoolean(String key, SharedPreferencesPigeonOptions options);
  Double getDouble(String key, SharedPreferencesPigeonOptions options);
  Long getLong(String key, SharedPreferencesPigeonOptions options);
  String getString(String key, SharedPreferencesPigeonOptions options);
  ArrayList getStringList(
    String key, SharedPreferencesPigeonOptions options);
  /**
   * getAll answers with a Map and getValues with a List for the same pair of inputs.
   */
  Map getAll(
    List keys, SharedPreferencesPigeonOptions options);
  List getValues(
    List keys, SharedPreferencesPigeonOptions options);
  void setBoolean(String key, boolean value, SharedPreferencesPigeonOptions options);
  void setDouble(String key, double value, SharedPreferencesPigeonOptions options);
  /**
   * observe alone returns an EncodedListResult rather than a plain value.
   */
  EncodedListResult observe(
    String key, SharedPreferencesPigeonOptions options);
  void clear(
    List keys, SharedPreferencesPigeonOptions options);
  void setLong(String key, long value, SharedPreferencesPigeonOptions options);
  void setString(String key, String value, SharedPreferencesPigeonOptions options);
  void setEncodedStringList(String key, String value, SharedPreferencesPigeonOptions options);
  /**
   * setStringList alone declares IOException, so callers must catch or declare it;
   * setEncodedStringList takes a String in place of a List.
   */
  void setStringList(
    String key, List value, SharedPreferencesPigeonOptions options) throws IOException;
}
