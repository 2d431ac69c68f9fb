/* Stand-in for Jetpack DataStore's preference-key helper. */
package datastore;

public final class PrefKeys {
  /** Makes the preference key named name. */
  public static PrefKey key(final String name) {
    return new PrefKey(name);
  }
}
