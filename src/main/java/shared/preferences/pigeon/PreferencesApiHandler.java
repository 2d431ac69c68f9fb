/*
 * Connects one async preferences message to the PreferencesApi. It reads the call's arguments from
 * the message, decodes the options from the last element, dispatches on the call name, and sends
 * one reply. Any Throwable from decoding or from the call, such as a bad cast or a missing
 * argument, becomes PigeonUtils' error list instead of propagating.
 */
package shared.preferences.pigeon;

import channel.MessageHandler;
import messaging.Reply;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs one PreferencesApi call, named by call, and sends one reply per message: [result] or an error
 * reply. The message is the call's arguments; its last element is the options, read by the API's codec.
 */
public final class PreferencesApiHandler implements MessageHandler {
  public final PreferencesApi api;
  public final String call;

  public PreferencesApiHandler(final PreferencesApi api, final String call) {
    this.api = api;
    this.call = call;
  }

  @Override
  public final void handle(final Object message, final Reply callback) {
    ArrayList wrapped = new ArrayList();
    try {
      final var args = (ArrayList) message;
      final var codec = PreferencesApi.codec.getCodec();
      // encode wraps an EncodedListResult for the channel. A void call yields null, so its reply
      // is [null].
      wrapped.add(0, codec.encode(run(args, codec.decodeOptions(args.get(args.size() - 1)))));
    } catch (Throwable throwable) {
      // Replaces the whole list, so a reply never holds both a result and an error.
      wrapped = PigeonUtils.wrapError(throwable);
    }
    callback.reply(wrapped);
  }

  private Object run(final ArrayList args, final SharedPreferencesPigeonOptions options) throws IOException {
    // For every call, index 0 is the key or the key list. Setters read their value from index 1.
    final var arg = args.get(0);
    switch (call) {
      case "getBoolean": return api.getBoolean((String) arg, options);
      case "getDouble": return api.getDouble((String) arg, options);
      case "getLong": return api.getLong((String) arg, options);
      case "getString": return api.getString((String) arg, options);
      case "getStringList": return api.getStringList((String) arg, options);
      case "getAll": return api.getAll((List) arg, options);
      case "getValues": return api.getValues((List) arg, options);
      case "observe": return api.observe((String) arg, options);
      // Void calls return null, so the reply holds a single null element.
      case "clear": api.clear((List) arg, options); return null;
      case "setBoolean": api.setBoolean((String) arg, (Boolean) args.get(1), options); return null;
      case "setDouble": api.setDouble((String) arg, (Double) args.get(1), options); return null;
      case "setLong": api.setLong((String) arg, (Long) args.get(1), options); return null;
      case "setString": api.setString((String) arg, (String) args.get(1), options); return null;
      case "setEncodedStringList": api.setEncodedStringList((String) arg, (String) args.get(1), options); return null;
      // Any name not matched above runs setStringList.
      default: api.setStringList((String) arg, (List) args.get(1), options); return null;
    }
  }
}
