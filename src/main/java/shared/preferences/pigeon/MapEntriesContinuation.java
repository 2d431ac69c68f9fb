package shared.preferences.pigeon;

import androidx.datastore.preferences.core.Preferences;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for EntryMapper.mapEntries. It keeps the result, sets the top bit of label, and
 * re-enters mapEntries with this continuation.
 */
public final class MapEntriesContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public Set L$1;
  public Map L$2;
  public Iterator L$3;
  public Preferences.Key L$4;
  public final EntryMapper owner;

  public MapEntriesContinuation(EntryMapper owner, ContinuationImpl completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(final Object $result) {
    this.result = $result;
    this.label |= Integer.MIN_VALUE;
    return EntryMapper.mapEntries(owner, null, this);
  }}
