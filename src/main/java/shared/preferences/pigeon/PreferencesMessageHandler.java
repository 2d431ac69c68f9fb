package shared.preferences.pigeon;

import androidx.datastore.preferences.protobuf.i0_2;

import channel.MessageHandler;
import messaging.Reply;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one preferences operation picked by methodId and sends exactly one reply per call. Any
 * methodId outside 0 to 7 falls through to the list-encoding default branch.
 */
public final class PreferencesMessageHandler implements MessageHandler {

  public final int methodId;

  public final DeviceInfo api;

  public PreferencesMessageHandler(final DeviceInfo api, final int methodId) {
    this.methodId = methodId;
    this.api = api;
  }

  @Override
  public final void handle(final Object message, final Reply callback) {
    // The message is an ArrayList of arguments with the key at index 0. The casts and get calls
    // run before each try, so a short list or a wrong type throws out of handle and no reply is
    // sent.
    switch (this.methodId) {
      case 0: {
        final var $receiver = this.api;
        // On success, index 0 of the reply list holds the result. commit() writes synchronously
        // and returns whether the write succeeded.
        ArrayList wrapped = new ArrayList();
        final var arg_1 = (String) ((ArrayList) message).get(0);
        try {
          wrapped.add(0, Boolean.valueOf($receiver.preferences.edit().remove(arg_1).commit()));
        } catch (Throwable throwable) {
          // Any throwable replaces the whole reply list, so the caller gets either a result or an
          // error, never both.
          wrapped = i0_2.n(throwable);
        }
        callback.reply(wrapped);
        return;
      }
      case 1: {
        final var $receiver = this.api;
        ArrayList wrapped = new ArrayList();
        final var args = (ArrayList) message;
        final var arg_1 = (String) args.get(0);
        final var arg_2 = (Boolean) args.get(1);
        try {
          // A null Boolean argument throws here inside the try, so it comes back as an error
          // reply.
          wrapped.add(
            0,
            Boolean.valueOf($receiver.preferences.edit().putBoolean(arg_1, arg_2.booleanValue()).commit()));
        } catch (Throwable throwable) {
          wrapped = i0_2.n(throwable);
        }
        callback.reply(wrapped);
        return;
      }
      case 2: {
        final var $receiver = this.api;
        ArrayList wrapped = new ArrayList();
        final var args = (ArrayList) message;
        final var arg_1 = (String) args.get(0);
        final var arg_2 = (String) args.get(1);
        try {
          wrapped.add(0, $receiver.setString(arg_1, arg_2));
        } catch (Throwable throwable) {
          wrapped = i0_2.n(throwable);
        }
        callback.reply(wrapped);
        return;
      }
      case 3: {
        final var $receiver = this.api;
        ArrayList wrapped = new ArrayList();
        final var args = (ArrayList) message;
        final var arg_1 = (String) args.get(0);
        final var arg_2 = (Long) args.get(1);
        try {
          wrapped.add(
            0,
            Boolean.valueOf($receiver.preferences.edit().putLong(arg_1, arg_2.longValue()).commit()));
        } catch (Throwable throwable) {
          wrapped = i0_2.n(throwable);
        }
        callback.reply(wrapped);
        return;
      }
      case 4: {
        final var $receiver = this.api;
        ArrayList wrapped = new ArrayList();
        final var args = (ArrayList) message;
        final var arg_1 = (String) args.get(0);
        final var arg_2 = (Double) args.get(1);
        try {
          // The double is stored as a string: the fixed prefix followed by Double.toString. For
          // example, 1.5 is stored as the prefix plus "1.5".
          final var doubleStr = Double.toString(arg_2.doubleValue());
          wrapped.add(
            0,
            Boolean.valueOf(
              $receiver.preferences.edit().putString(arg_1, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu" + doubleStr).commit()));
        } catch (Throwable throwable) {
          wrapped = i0_2.n(throwable);
        }
        callback.reply(wrapped);
        return;
      }
      case 5: {
        final var $receiver = this.api;
        ArrayList wrapped = new ArrayList();
        final var args = (ArrayList) message;
        final var arg_1 = (String) args.get(0);
        final var arg_2 = (String) args.get(1);
        try {
          wrapped.add(0, Boolean.valueOf($receiver.preferences.edit().putString(arg_1, arg_2).commit()));
        } catch (Throwable throwable) {
          wrapped = i0_2.n(throwable);
        }
        callback.reply(wrapped);
        return;
      }
      case 6: {
        final var $receiver = this.api;
        ArrayList wrapped = new ArrayList();
        final var args = (ArrayList) message;
        final var arg_1 = (String) args.get(0);
        final var arg_2 = (List) args.get(1);
        try {
          // The list is encoded by the api codec and then the fixed prefix is prepended. A reader
          // must strip this exact prefix before decoding.
          final var encodedValue =
            "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu" +
            $receiver.codec.encode(arg_2);
          wrapped.add(0, Boolean.valueOf($receiver.preferences.edit().putString(arg_1, encodedValue).commit()));
        } catch (Throwable throwable) {
          wrapped = i0_2.n(throwable);
        }
        callback.reply(wrapped);
        return;
      }
      case 7: {
        final var $receiver = this.api;
        ArrayList wrapped = new ArrayList();
        final var args = (ArrayList) message;
        final var arg_1 = (String) args.get(0);
        final var arg_2 = (List) args.get(1);
        try {
          wrapped.add(0, $receiver.storeString(arg_1, arg_2));
        } catch (Throwable throwable) {
          wrapped = i0_2.n(throwable);
        }
        callback.reply(wrapped);
        return;
      }
      default: {
        final var $receiver = this.api;
        ArrayList wrapped = new ArrayList();
        final var args = (ArrayList) message;
        final var arg_1 = (String) args.get(0);
        final var arg_2 = (List) args.get(1);
        try {
          wrapped.add(0, $receiver.storeEncodedList(arg_1, arg_2));
        } catch (Throwable throwable) {
          wrapped = i0_2.n(throwable);
        }
        callback.reply(wrapped);
        return;
      }
    }
  }}
