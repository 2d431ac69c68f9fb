/* Stand-in for Jetpack DataStore's Preferences.Key: a preference's name. */
package datastore;

public record PrefKey(String name) {}
