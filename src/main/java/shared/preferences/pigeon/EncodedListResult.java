/*
 * Pairs the stored JSON text, or null, with which of three encodings was found.
 */
package shared.preferences.pigeon;

/** How a stored string list was encoded; the value itself is given only when the Dart side encoded it as JSON. */
public record EncodedListResult(String jsonEncodedValue, Type type) {
  public enum Type { JSON_ENCODED, PLATFORM_ENCODED, UNEXPECTED_STRING }
}
