/*
 * Converts between channel values and the async API's types. decodeOptions reads fileName and
 * useDataStore from the options map. encode turns an EncodedListResult into a two-element list and
 * passes every other value through unchanged.
 */
package shared.preferences.pigeon;

import java.util.Arrays;
import java.util.Map;

/**
 * The async preferences API's message codec (kind 1, the only kind made): it reads the options that
 * end each call's arguments and writes an EncodedListResult as [jsonEncodedValue, type].
 */
public final class MessagesCodec {
  public MessagesCodec(final int kind) {}

  public SharedPreferencesPigeonOptions decodeOptions(final Object value) {
    final var map = (Map) value;
    // Both keys are read by name, and a missing key gives null.
    return new SharedPreferencesPigeonOptions((String) map.get("fileName"), (Boolean) map.get("useDataStore"));
  }

  public Object encode(final Object value) {
    if (!(value instanceof EncodedListResult)) return value;
    final var result = (EncodedListResult) value;
    // The type is sent as its enum name, such as PLATFORM_ENCODED. The first element is null
    // unless the type is JSON_ENCODED.
    return Arrays.asList(result.jsonEncodedValue(), result.type().name());
  }
}
