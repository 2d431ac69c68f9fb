/*
 * Sends isChinaMainlandUser twice on the device channel and expects false both times, so the first
 * answer and a later one agree. Before the first call, the services package is installed at
 * ServicesVersion.minVersion, the default locale is Taiwan and the policy is accepted.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.drakeet.deepocat.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import channel.MethodCall;
import services.ServicesVersion;

/**
 * AppContext.hasPlayServices() is worked out once a sandbox; the extra instrumented package gives
 * this class a sandbox of its own, where Play services are installed before that first read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.bridge")
public class ChinaMainlandUserWithServicesTest {
    @Test
    public void answersTheSameOnEveryCallWhenServicesAreThereOutsideChina() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PackageInfo services = new PackageInfo();
        services.packageName = ServicesVersion.PACKAGE;
        services.setLongVersionCode(ServicesVersion.minVersion);
        // Installed before any channel call, so the first read of the services flag in this
        // sandbox already sees the package.
        shadowOf(activity.getPackageManager()).installPackage(services);
        Locale.setDefault(Locale.TAIWAN);
        DeviceInfo.policyAccepted = true;
        List<Object> replies = new ArrayList<>();
        // Both calls go through the same messenger. Each reply is a one-element list, which is why
        // the expected value is a list of lists.
        for (int call = 0; call < 2; call++) {
            activity.messenger.send(MainActivity.DEVICE_CHANNEL, new MethodCall("isChinaMainlandUser", null), replies::add);
        }
        assertEquals(List.of(List.of(false), List.of(false)), replies);
    }
}
