/* Stand-in for the SQLite reflection helper: the lazily looked-up hidden SQLiteDatabase.getThreadSession method (QuirkProbe kind 3). */
package sqlite;

import kotlin.Lazy;
import kotlin.LazyKt;
import shared.preferences.pigeon.QuirkProbe;

public final class SqliteReflection {
  public static final Lazy<Object> threadSessionMethod = LazyKt.lazy(new QuirkProbe(3));
}
