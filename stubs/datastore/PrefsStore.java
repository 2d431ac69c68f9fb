/* Stand-in for Jetpack DataStore (preferences): one named store kept in a file under files/datastore, which a new instance reads back. */
package datastore;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

public final class PrefsStore {
  private final File file;
  private MutablePrefs current;
  /** Gives each collector the current, frozen preferences once. */
  public final Flow data = (collector, $completion) -> collector.emit(current, $completion);

  public PrefsStore(final Context context, final String name) {
    file = new File(context.getFilesDir(), "datastore/" + name + ".preferences_pb");
    final var entries = new HashMap<PrefKey, Object>();
    if (file.exists()) try (var in = new ObjectInputStream(new FileInputStream(file))) {
      ((Map<String, Object>) in.readObject()).forEach((key, value) -> entries.put(new PrefKey(key), value));
    } catch (IOException | ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
    current = new MutablePrefs(entries, true);
  }

  /** Runs the block on a mutable copy of the preferences, then writes the copy and makes it current. */
  public synchronized void edit(final Function2<Object, Object, Object> transform) {
    final var prefs = new MutablePrefs(current.entries, false);
    transform.invoke(prefs, null);
    prefs.frozen = true;
    final var named = new HashMap<String, Object>();
    prefs.entries.forEach((key, value) -> named.put(key.name(), value));
    file.getParentFile().mkdirs();
    try (var out = new ObjectOutputStream(new FileOutputStream(file))) {
      out.writeObject(named);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    current = prefs;
  }
}
