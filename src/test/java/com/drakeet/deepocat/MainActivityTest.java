/*
 * Builds MainActivity and sends SDK_VERSION_INT on the device channel. This checks that setup
 * wired the messenger so that one call gives exactly one reply: the SDK level in a one-element
 * list.
 */
package com.drakeet.deepocat;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import channel.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test
  public void startsAndAnswersOnTheDeviceChannel() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    List<Object> replies = new ArrayList<>();
    activity.messenger.send(MainActivity.DEVICE_CHANNEL, new MethodCall("SDK_VERSION_INT", null), replies::add);
    assertEquals(List.of(List.of(Build.VERSION.SDK_INT)), replies);
  }
}
