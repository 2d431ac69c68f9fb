/* Stand-in for Jetpack DataStore's MutablePreferences: the entries an edit block changes; a snapshot given to readers is frozen. */
package datastore;

import java.util.HashMap;
import java.util.Map;

public final class MutablePrefs {
  public final Map<PrefKey, Object> entries;
  boolean frozen;

  MutablePrefs(final Map<PrefKey, Object> entries, final boolean frozen) {
    this.entries = new HashMap<>(entries);
    this.frozen = frozen;
  }

  public Object get(final PrefKey key) {
    return entries.get(key);
  }

  public void set(final PrefKey key, final Object value) {
    ensureMutable();
    entries.put(key, value);
  }

  public void remove(final PrefKey key) {
    ensureMutable();
    entries.remove(key);
  }

  public void ensureMutable() {
    if (frozen) throw new IllegalStateException("Preferences can't be changed once given to readers.");
  }
}
