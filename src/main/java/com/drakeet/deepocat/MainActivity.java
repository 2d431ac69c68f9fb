/*
 * Sets up the platform side of the app's Flutter channels when the activity is created. It stores
 * the application context for the bridge, then binds the device and pay method channels to
 * ChannelCallHandler with ids 0 and 1. It also binds one message handler per preferences call:
 * legacy calls by their index in PREFERENCES_CALLS, async calls by name. Each channel name is a
 * prefix plus a call name, so every array entry must match a name the Dart side sends.
 */
package com.drakeet.deepocat;

import android.app.Activity;
import android.os.Bundle;

import app.bridge.AppContext;
import app.bridge.ChannelCallHandler;
import messaging.Messenger;
import shared.preferences.pigeon.DeviceInfo;
import shared.preferences.pigeon.PreferencesApiHandler;
import shared.preferences.pigeon.PreferencesMessageHandler;
import shared.preferences.pigeon.SharedPreferencesBackend;

/**
 * The app's one activity. On create it registers every channel that the Dart side calls on the
 * engine's messenger.
 */
public class MainActivity extends Activity {
  public static final String DEVICE_CHANNEL = "com.drakeet.deepocat/device";
  public static final String PAY_CHANNEL = "com.drakeet.deepocat/pay";
  public static final String PREFERENCES_CHANNEL = "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi.";
  public static final String ASYNC_PREFERENCES_CHANNEL =
      "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesAsyncApi.";
  /** The legacy preferences calls, in the order of PreferencesMessageHandler's method ids. */
  static final String[] PREFERENCES_CALLS = {"remove", "setBool", "setString", "setInt", "setDouble",
      "setEncodedStringList", "setDeprecatedStringList", "clear", "getAll"};
  /**
   * These names are appended to ASYNC_PREFERENCES_CHANNEL, and PreferencesApiHandler switches on
   * the same strings.
   */
  static final String[] ASYNC_PREFERENCES_CALLS = {"getBoolean", "getDouble", "getLong", "getString",
      "getStringList", "getAll", "getValues", "setBoolean", "setDouble", "setLong", "setString",
      "setEncodedStringList", "setStringList", "clear", "observe"};

  /**
   * The activity has one messenger, and every handler below is registered on it.
   */
  public final Messenger messenger = new Messenger();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set before any handler is made or registered.
    AppContext.appContext = getApplicationContext();
    messenger.setMethodCallHandler(DEVICE_CHANNEL, new ChannelCallHandler(this, 0));
    messenger.setMethodCallHandler(PAY_CHANNEL, new ChannelCallHandler(this, 1));
    // All legacy handlers share this one instance and its SharedPreferences file.
    DeviceInfo preferences = new DeviceInfo(getApplicationContext());
    // The loop index becomes the method id, so reordering PREFERENCES_CALLS changes which call
    // each channel runs. For example, index 7 registers the clear channel with id 7.
    for (int methodId = 0; methodId < PREFERENCES_CALLS.length; methodId++) {
      messenger.setMessageHandler(PREFERENCES_CHANNEL + PREFERENCES_CALLS[methodId],
          new PreferencesMessageHandler(preferences, methodId));
    }
    // All async handlers share this one backend, and with it the one DataStore.
    SharedPreferencesBackend api = new SharedPreferencesBackend(getApplicationContext());
    for (String call : ASYNC_PREFERENCES_CALLS) {
      // The handler keeps the name and dispatches on it, so a name here must also appear in its
      // switch.
      messenger.setMessageHandler(ASYNC_PREFERENCES_CHANNEL + call, new PreferencesApiHandler(api, call));
    }
  }
}
