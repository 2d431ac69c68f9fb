/*
 * Encodes and decodes the plugin's stored values. encode serializes a list with Java serialization
 * and Base64, and decode reverses that under an input filter. transform turns a prefixed stored
 * string back into a list or a Double. select filters a map by key prefix and allow list, then
 * transforms each kept value.
 */
package shared.preferences.pigeon;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The plugin's stored-data format: a string list is stored as LIST_PREFIX and the list serialized in
 * Base64, a double as DOUBLE_PREFIX and its text. A list that the Dart side encodes as JSON carries
 * JSON_LIST_PREFIX and is kept as stored.
 */
public final class ListEncoder {
  public static final String LIST_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu";
  /**
   * JSON_LIST_PREFIX starts with LIST_PREFIX, so any LIST_PREFIX test also matches JSON lists. To
   * tell them apart, code must check the longer prefix first.
   */
  public static final String JSON_LIST_PREFIX = LIST_PREFIX + "!";
  public static final String DOUBLE_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu";

  public String encode(final List list) throws IOException {
    final var bytes = new ByteArrayOutputStream();
    try (var out = new ObjectOutputStream(bytes)) {
      // Copies into an ArrayList, so the stream always names ArrayList, whatever List type the
      // caller passes.
      out.writeObject(new ArrayList<>(list));
    }
    // The Base64 text has no line breaks, so it can follow a prefix in one stored string.
    return Base64.getEncoder().encodeToString(bytes.toByteArray());
  }

  /** Reads back only a list of strings, so a stored value can't make other objects. */
  public ArrayList decode(final String encoded) {
    try (var in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(encoded)))) {
      // The filter accepts ArrayList, String and Object, and !* rejects every other class. It is
      // set before readObject, so it governs the whole stream.
      in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.util.ArrayList;java.lang.String;java.lang.Object;!*"));
      // Invalid Base64 throws IllegalArgumentException from the decoder, because that exception is
      // not among the caught ones.
      return (ArrayList) in.readObject();
    } catch (IOException | ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** A stored value as it reads back: the list and the double that the plugin wrote, decoded. */
  public Object transform(final Object value) {
    if (value instanceof String) {
      final var text = (String) value;
      // LIST_PREFIX plus Base64 bytes decodes to an ArrayList. LIST_PREFIX plus ! comes back as
      // the untouched string.
      if (text.startsWith(LIST_PREFIX)) return text.startsWith(JSON_LIST_PREFIX) ? text : decode(text.substring(LIST_PREFIX.length()));
      // DOUBLE_PREFIX followed by 1.5 gives 1.5. A suffix that is not a number throws
      // NumberFormatException.
      if (text.startsWith(DOUBLE_PREFIX)) return Double.valueOf(text.substring(DOUBLE_PREFIX.length()));
    }
    return value;
  }

  /** The entries whose keys begin with prefix and are in allowList when one is given, as they read back. */
  public Map<String, Object> select(final Map<String, ?> all, final String prefix, final Collection allowList) {
    final var selected = new HashMap<String, Object>();
    all.forEach((key, value) -> {
      // With allowList null, every key under prefix is kept. With an empty allowList, none is
      // kept.
      if (key.startsWith(prefix) && (allowList == null || allowList.contains(key))) selected.put(key, transform(value));
    });
    return selected;
  }
}
