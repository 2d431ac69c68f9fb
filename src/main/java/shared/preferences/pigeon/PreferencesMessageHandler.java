/*
 * Handler for incoming channel messages that runs one operation on DeviceInfo's shared
 * preferences, chosen by methodId when the handler is built. Each branch unpacks positional
 * arguments from the message list, runs the write or query inside try, and replies with a
 * one-element list holding the result, or with the list PigeonUtils.wrapError builds from the
 * thrown error. Direct writes go through edit() and commit(), so their reply carries whether the
 * write was committed.
 */
package shared.preferences.pigeon;

import channel.MessageHandler;
import messaging.Reply;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one preferences operation picked by methodId and sends exactly one reply per call. Any
 * methodId outside 0 to 7 falls through to the default branch, getAll.
 */
public final class PreferencesMessageHandler implements MessageHandler {

  /**
   * Fixed per instance, so every message this handler receives runs the same branch.
   */
  public final int methodId;

  public final DeviceInfo api;

  public PreferencesMessageHandler(final DeviceInfo api, final int methodId) {
    this.methodId = methodId;
    this.api = api;
  }

  @Override
  public final void handle(final Object message, final Reply callback) {
    // message must be an ArrayList with the arguments at index 0 and 1; the casts and get calls
    // sit before try, so only failures inside try become error replies.
    switch (this.methodId) {
      case 0: {
        ArrayList wrapped = new ArrayList();
        final var key = (String) ((ArrayList) message).get(0);
        try {
          // commit() writes synchronously and returns whether it succeeded, so the reply is [true]
          // or [false].
          wrapped.add(0, Boolean.valueOf(api.preferences.edit().remove(key).commit()));
        } catch (Throwable throwable) {
          // The list from wrapError replaces wrapped entirely, so an error reply never also
          // carries a result.
          wrapped = PigeonUtils.wrapError(throwable);
        }
        callback.reply(wrapped);
        return;
      }
      case 1: {
        ArrayList wrapped = new ArrayList();
        final var args = (ArrayList) message;
        final var key = (String) args.get(0);
        final var value = (Boolean) args.get(1);
        try {
          wrapped.add(
            0,
            Boolean.valueOf(api.preferences.edit().putBoolean(key, value.booleanValue()).commit()));
        } catch (Throwable throwable) {
          wrapped = PigeonUtils.wrapError(throwable);
        }
        callback.reply(wrapped);
        return;
      }
      case 2: {
        ArrayList wrapped = new ArrayList();
        final var args = (ArrayList) message;
        final var key = (String) args.get(0);
        final var value = (String) args.get(1);
        try {
          // Unlike the other setters this defers to DeviceInfo.setString and replies with whatever
          // that returns.
          wrapped.add(0, api.setString(key, value));
        } catch (Throwable throwable) {
          wrapped = PigeonUtils.wrapError(throwable);
        }
        callback.reply(wrapped);
        return;
      }
      case 3: {
        ArrayList wrapped = new ArrayList();
        final var args = (ArrayList) message;
        final var key = (String) args.get(0);
        final var value = (Long) args.get(1);
        try {
          wrapped.add(
            0,
            Boolean.valueOf(api.preferences.edit().putLong(key, value.longValue()).commit()));
        } catch (Throwable throwable) {
          wrapped = PigeonUtils.wrapError(throwable);
        }
        callback.reply(wrapped);
        return;
      }
      case 4: {
        ArrayList wrapped = new ArrayList();
        final var args = (ArrayList) message;
        final var key = (String) args.get(0);
        final var value = (Double) args.get(1);
        try {
          // Doubles are stored as text: 2.5 becomes "2.5" and is saved as DOUBLE_PREFIX followed
          // by "2.5" through putString.
          final var doubleStr = Double.toString(value.doubleValue());
          wrapped.add(
            0,
            Boolean.valueOf(
              api.preferences.edit().putString(key, ListEncoder.DOUBLE_PREFIX + doubleStr).commit()));
        } catch (Throwable throwable) {
          wrapped = PigeonUtils.wrapError(throwable);
        }
        callback.reply(wrapped);
        return;
      }
      case 5: {
        ArrayList wrapped = new ArrayList();
        final var args = (ArrayList) message;
        final var key = (String) args.get(0);
        final var value = (String) args.get(1);
        try {
          wrapped.add(0, Boolean.valueOf(api.preferences.edit().putString(key, value).commit()));
        } catch (Throwable throwable) {
          wrapped = PigeonUtils.wrapError(throwable);
        }
        callback.reply(wrapped);
        return;
      }
      case 6: {
        ArrayList wrapped = new ArrayList();
        final var args = (ArrayList) message;
        final var key = (String) args.get(0);
        final var value = (List) args.get(1);
        try {
          // The list is encoded by DeviceInfo's codec into one string and marked with LIST_PREFIX
          // before being stored under key.
          final var encodedValue =
            ListEncoder.LIST_PREFIX +
            api.codec.encode(value);
          wrapped.add(0, Boolean.valueOf(api.preferences.edit().putString(key, encodedValue).commit()));
        } catch (Throwable throwable) {
          wrapped = PigeonUtils.wrapError(throwable);
        }
        callback.reply(wrapped);
        return;
      }
      case 7: {
        ArrayList wrapped = new ArrayList();
        final var args = (ArrayList) message;
        final var prefix = (String) args.get(0);
        final var allowList = (List) args.get(1);
        try {
          // Case 7 and the default read the same two arguments, a prefix and an allow list; case 7
          // passes them to clear, the default to getAll.
          wrapped.add(0, api.clear(prefix, allowList));
        } catch (Throwable throwable) {
          wrapped = PigeonUtils.wrapError(throwable);
        }
        callback.reply(wrapped);
        return;
      }
      default: {
        ArrayList wrapped = new ArrayList();
        final var args = (ArrayList) message;
        final var prefix = (String) args.get(0);
        final var allowList = (List) args.get(1);
        try {
          // The map from getAll goes back as the reply's single element.
          wrapped.add(0, api.getAll(prefix, allowList));
        } catch (Throwable throwable) {
          wrapped = PigeonUtils.wrapError(throwable);
        }
        callback.reply(wrapped);
        return;
      }
    }
  }}
