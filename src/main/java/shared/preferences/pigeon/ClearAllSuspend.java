package shared.preferences.pigeon;

import com.google.android.gms.internal.measurement.H1_2;

import continuation.Resumable;
import coroutines.SuspendBlock;
import datastore.MutablePrefs;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;

/**
 * Edit block for clearing entries. A null key list clears every entry, while an empty list removes
 * nothing.
 */
public final class ClearAllSuspend extends SuspendBlock implements Function2<Object, Object, Object> {
  public Object J$0;
  public final List keys;

  public ClearAllSuspend(final List keys, final Resumable $completion) {
    super(2, $completion);
    this.keys = keys;
  }

  @Override
  public final Object invoke(final Object $this$edit, final Object $completion) {
    // Each call builds a fresh instance bound to the given prefs and runs it at once, so no edit
    // state is shared between calls.
    final var it = (ClearAllSuspend) create((Resumable) $completion, (MutablePrefs) $this$edit);
    final var unit = Unit.INSTANCE;
    it.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Resumable create(final Resumable $completion, final Object value) {
    final var it = new ClearAllSuspend(keys, $completion);
    it.J$0 = value;
    return it;
  }

  @Override
  public final Object invokeSuspend(final Object $result) {
    ResultKt.throwOnFailure($result);
    final var $this$edit = (MutablePrefs) J$0;
    if (keys != null) for (final String key : (Iterable<String>) keys) $this$edit.remove(H1_2.b(key));
    else {
      // ensureMutable must run before the entries map is cleared directly.
      $this$edit.ensureMutable();
      final var it = $this$edit.entries;
      it.clear();
    }
    return Unit.INSTANCE;
  }}
