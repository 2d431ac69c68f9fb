/* Stand-in for the Play services name that DataStore's preference-key helper was merged into. */
package com.google.android.gms.internal.measurement;

import datastore.PrefKey;

public final class H1_2 {
  /** Makes the preference key named name. */
  public static PrefKey b(final String name) {
    return new PrefKey(name);
  }
}
