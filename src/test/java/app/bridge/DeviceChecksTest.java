/*
 * Exercises the device checks behind QuirkProbe and RomUtils. Build fields, the default locale,
 * resource qualifiers and RomUtils's property cache are set by hand. cachedRomType and the Harmony
 * flag are reset to -1 before each test, and BuildInfo.sdkInt and the property map are restored
 * after it, since all of these outlive a test in the same sandbox. probe(kind) runs one QuirkProbe
 * and returns its boolean.
 */
package app.bridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import shared.preferences.pigeon.QuirkProbe;

@RunWith(RobolectricTestRunner.class)
public class DeviceChecksTest {
    /**
     * The live property cache: values put here are read by the checks in place of real system
     * properties.
     */
    private final Map<String, String> properties = RomUtils.INSTANCE.getPropertyCache();

    @Before
    public void setUp() {
        // The checks read resources and the locale through AppContext.appContext, so it is set
        // before any probe runs.
        AppContext.appContext = RuntimeEnvironment.getApplication();
        Locale.setDefault(Locale.CHINA);
        RomUtils.cachedRomType = -1;
        RomUtils.INSTANCE.setCachedHarmonyFlag(-1);
    }

    @After
    public void tearDown() {
        BuildInfo.sdkInt = Build.VERSION.SDK_INT;
        properties.clear();
    }

    private static boolean probe(int kind) {
        return (Boolean) new QuirkProbe(kind).invoke();
    }

    @Test
    public void quirkDevicesNeedTheirSdkMakerModelChineseAndMcc() {
        BuildInfo.sdkInt = 27;
        ShadowBuild.setManufacturer("rockchip");
        ShadowBuild.setModel("SandBox V2");
        assertTrue(probe(7));
        ShadowBuild.setModel("Box V2");
        // At SDK 27 maker and model must both match. Changing only the model turns kind 7 false.
        assertFalse(probe(7));
        ShadowBuild.setManufacturer("OnePlus");
        ShadowBuild.setModel("ONEPLUS A3000");
        assertTrue(probe(8));
        BuildInfo.sdkInt = 28;
        // The same model fails at SDK 28 but the next model passes there, so the accepted SDK
        // level depends on the model.
        assertFalse(probe(8));
        ShadowBuild.setModel("ONEPLUS A6003");
        assertTrue(probe(8));
        Locale.setDefault(Locale.US);
        // Kind 8 also needs a Chinese default locale.
        assertFalse(probe(8));
        Locale.setDefault(Locale.CHINA);
        BuildInfo.sdkInt = 27;
        ShadowBuild.setManufacturer("MCI");
        ShadowBuild.setModel("Springer813");
        // The maker, model, SDK and locale match, yet kind 6 stays false until the mcc qualifier
        // is added below.
        assertFalse(probe(6));
        RuntimeEnvironment.setQualifiers("+mcc460");
        Locale.setDefault(Locale.CHINA);
        assertTrue(probe(6));
        ShadowBuild.setManufacturer("rockchip");
        ShadowBuild.setModel("SandBox V2");
        // Kind 7, true earlier with the same maker and model, is false once this mcc is set.
        assertFalse(probe(7));
    }

    @Test
    public void miuiNeedsXiaomiAndItsVersionPropertyAndIsReadOnce() {
        properties.put("ro.miui.ui.version.name", "V140");
        // The version property alone is not enough; the maker must match as well.
        assertFalse(probe(9));
        ShadowBuild.setManufacturer("Xiaomi");
        assertTrue(probe(9));
        properties.put("ro.miui.ui.version.name", "");
        // Still true with an empty property, because the ROM type is cached after the first
        // answer. Resetting cachedRomType makes the empty value count, and the answer turns false.
        assertTrue(probe(9));
        RomUtils.cachedRomType = -1;
        assertFalse(probe(9));
    }

    @Test
    public void vivoIsFoundByBrandMakerRomNameOrVersionProperty() {
        int vivo = 10;
        // An empty version property does not count as a sign of this ROM.
        properties.put("ro.vivo.os.version", "");
        assertFalse(probe(vivo));
        ShadowBuild.setBrand("vivo");
        assertTrue(probe(vivo));
        ShadowBuild.setBrand("Android");
        ShadowBuild.setManufacturer("VIVO");
        assertTrue(probe(vivo));
        ShadowBuild.setManufacturer("unknown");
        // Build.DISPLAY is a static final field, so it is changed through reflection.
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "Funtouch OS vivo 14");
        assertTrue(probe(vivo));
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "AP4A");
        properties.put("ro.vivo.os.version", "14.0");
        assertTrue(probe(vivo));
    }

    @Test
    public void harmonyOsByBrandOrModelAndTheFirstAnswerIsKept() {
        assertFalse(RomUtils.isHarmonyOs());
        ShadowBuild.setBrand("Honor");
        // The first false is kept even though the brand now matches. Only resetting the flag lets
        // the brand count.
        assertFalse(RomUtils.isHarmonyOs());
        RomUtils.INSTANCE.setCachedHarmonyFlag(-1);
        assertTrue(RomUtils.isHarmonyOs());
        ShadowBuild.setBrand("Android");
        ShadowBuild.setModel("TNY-AL00");
        RomUtils.INSTANCE.setCachedHarmonyFlag(-1);
        assertTrue(RomUtils.isHarmonyOs());
    }

    @Test
    public void aFailedPropertyReadIsCachedAsNull() {
        assertNull(RomUtils.getSystemProperty("ro.test.absent"));
        // A property that cannot be read yields null, and its key is still put in the cache with
        // that null.
        assertTrue(properties.containsKey("ro.test.absent"));
    }
}
