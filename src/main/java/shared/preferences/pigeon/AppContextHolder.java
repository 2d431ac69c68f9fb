/*
 * Holds one codec, made by QuirkProbe kind 0 on the first getCodec call and reused after that.
 */
package shared.preferences.pigeon;

import kotlin.Lazy;
import kotlin.LazyKt;

/** PreferencesApi's companion: the API's message codec, made on first use by QuirkProbe kind 0. */
public final class AppContextHolder {
  public static final AppContextHolder INSTANCE = new AppContextHolder();
  private final Lazy codec = LazyKt.lazy(new QuirkProbe(0));

  public MessagesCodec getCodec() {
    // The cast expects a MessagesCodec; any other lazy value throws ClassCastException here.
    return (MessagesCodec) codec.getValue();
  }
}
