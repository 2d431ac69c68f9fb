package shared.preferences.pigeon;

import android.content.Context;

import datastore.MutablePrefs;
import datastore.PrefKey;
import datastore.PrefKeys;
import datastore.PrefsStore;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The async API's DataStore side: reads go through the flow collectors, writes through the edit blocks. */
public final class EntryMapper {
  public final PrefsStore store;
  public final ListEncoder codec;

  public EntryMapper(final Context context, final ListEncoder codec) {
    this.store = new PrefsStore(context, "FlutterSharedPreferences");
    this.codec = codec;
  }

  /** The first value the stream gives, or null. */
  static Object first(final Flow stream) {
    final var first = new Object[1];
    stream.collect((value, $completion) -> first[0] = value, null);
    return first[0];
  }

  public Object get(final String key) {
    return first(new IndexedFlowCollector(store.data, PrefKeys.key(key), 0));
  }

  /** The value under key as it reads back, e.g. a stored double as a number. */
  public Object getDecoded(final String key) {
    return first(new PairedFlowCollector(store.data, PrefKeys.key(key), this, 0));
  }

  /** getAll: the entries in allowList (every entry when it is null), as they read back. */
  public static Map mapEntries(final EntryMapper owner, final List allowList, final Continuation $completion) {
    final var stored = new HashMap<String, Object>();
    for (final PrefKey key : ((MutablePrefs) first(owner.store.data)).entries.keySet())
      stored.put(key.name(), first(new IndexedFlowCollector(owner.store.data, key, 0)));
    return owner.codec.select(stored, "", allowList);
  }

  public void put(final String key, final Object value) {
    final var prefKey = PrefKeys.key(key);
    store.edit(value instanceof String ? new RemoveKeySuspend(prefKey, (String) value, null)
        : (Function2<Object, Object, Object>) (prefs, $completion) -> {
          ((MutablePrefs) prefs).set(prefKey, value);
          return Unit.INSTANCE;
        });
  }

  public void clear(final List keys) {
    store.edit(new ClearAllSuspend(keys, null));
  }
}
