package shared.preferences.pigeon;

import datastore.PrefKey;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for EntryMapper.mapEntries. It keeps the result, sets the top bit of I$0, and
 * re-enters mapEntries with this continuation.
 */
public final class MapEntriesContinuation extends ContinuationImpl {
  public Object L$0;
  public int I$0;
  public Set L$1;
  public Map L$2;
  public Iterator L$3;
  public PrefKey L$4;
  public final EntryMapper owner;

  public MapEntriesContinuation(EntryMapper owner, ContinuationImpl completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(final Object $result) {
    this.L$0 = $result;
    this.I$0 |= Integer.MIN_VALUE;
    return EntryMapper.mapEntries(owner, null, this);
  }}
