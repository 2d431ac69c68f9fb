/* Stand-in for the renamed kotlin.Unit: hands on to it. */
package core;

import kotlin.Unit;

public final class UnitValue {
  public static final Unit INSTANCE = Unit.INSTANCE;
}
