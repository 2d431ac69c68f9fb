/*
 * Reads and writes the async preferences through a Jetpack DataStore file, turning each suspending
 * step into a blocking call with runBlocking. Reads take the first value of a flow over the
 * store's data, and writes run an edit block inside PreferencesKt.edit. Every caller therefore
 * blocks its thread until DataStore finishes. If the thread is interrupted, that surfaces as
 * IllegalStateException.
 */
package shared.preferences.pigeon;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.PreferenceDataStoreFactory;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import androidx.datastore.preferences.core.PreferencesKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The async API's DataStore side: reads go through the flow collectors, writes through the edit blocks. */
public final class EntryMapper {
  /** DataStore allows one instance per file in a process, so every EntryMapper on a file shares it. */
  private static final Map<File, DataStore<Preferences>> stores = new ConcurrentHashMap<>();
  public final DataStore<Preferences> store;
  public final ListEncoder codec;

  public EntryMapper(final Context context, final ListEncoder codec) {
    // The path is under the app's files directory, so every instance in the process resolves to
    // the same file.
    final var file = new File(context.getFilesDir(), "datastore/FlutterSharedPreferences.preferences_pb");
    // On a ConcurrentHashMap, computeIfAbsent is atomic, so two constructors that race on one file
    // get the same store.
    this.store = stores.computeIfAbsent(file, it -> PreferenceDataStoreFactory.INSTANCE.create(() -> it));
    this.codec = codec;
  }

  /** Runs a suspending block on the calling thread until it is done. */
  private static Object blocking(final Function2<Object, Object, Object> block) {
    try {
      // The raw cast lets a Java lambda stand in as the suspending block, and runBlocking supplies
      // its scope and continuation.
      return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (Function2) block);
    } catch (InterruptedException e) {
      // Wraps the checked InterruptedException, so callers need no throws clause.
      throw new IllegalStateException(e);
    }
  }

  /** The first value the flow gives. */
  static Object first(final Flow flow) {
    // FlowKt.first suspends until the flow emits once and then stops collecting. An empty flow
    // throws NoSuchElementException.
    return blocking((scope, $completion) -> FlowKt.first(flow, (Continuation) $completion));
  }

  public Object get(final String key) {
    // Every key is looked up as a string key, whatever type was stored under it.
    return first(new IndexedFlowCollector(store.getData(), PreferencesKeys.stringKey(key), 0));
  }

  /** The value under key as it reads back, e.g. a stored double as a number. */
  public Object getDecoded(final String key) {
    return first(new PairedFlowCollector(store.getData(), PreferencesKeys.stringKey(key), this, 0));
  }

  /** getAll: the entries in allowList (every entry when it is null), as they read back. */
  public static Map mapEntries(final EntryMapper owner, final List allowList, final Continuation $completion) {
    final var stored = new HashMap<String, Object>();
    // Takes one snapshot for the key set, then reads each key again through its own flow. Each key
    // therefore costs a separate blocking read.
    for (final Preferences.Key key : ((Preferences) first(owner.store.getData())).asMap().keySet())
      stored.put(key.getName(), first(new IndexedFlowCollector(owner.store.getData(), key, 0)));
    // An empty prefix matches every key, so only allowList narrows the result, and select decodes
    // each kept value.
    return owner.codec.select(stored, "", allowList);
  }

  public void put(final String key, final Object value) {
    final var prefKey = (Preferences.Key) PreferencesKeys.stringKey(key);
    // A String value gets its own edit block. Any other value is set under a string key in a plain
    // block.
    edit(value instanceof String ? new RemoveKeySuspend(prefKey, (String) value, null)
        : (Function2<Object, Object, Object>) (prefs, $completion) -> {
          ((MutablePreferences) prefs).set(prefKey, value);
          return Unit.INSTANCE;
        });
  }

  public void clear(final List keys) {
    // The key list is handed to the clear block as given.
    edit(new ClearAllSuspend(keys, null));
  }

  private void edit(final Function2<Object, Object, Object> transform) {
    // DataStore runs transform on a mutable copy and commits it as one atomic write. This call
    // returns only after the write.
    blocking((scope, $completion) -> PreferencesKt.edit(store, (Function2) transform, (Continuation) $completion));
  }
}
