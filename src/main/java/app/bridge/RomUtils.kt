/*
 * Detects the device's ROM by running getprop, by checking Build fields and reflection for Huawei,
 * Honor and Harmony, and by combining locale and resource checks with lazy QuirkProbe results for
 * Xiaomi. Property values go into propertyCache and the Harmony result goes into a -1/0/1 int, so
 * each is computed once per process. The lazy values run their probe only on first access.
 */
package app.bridge

import android.os.Build
import com.drakeet.deepocat.R
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale
import shared.preferences.pigeon.QuirkProbe

/**
 * 华为 / 荣耀 / 鸿蒙 及小米系统检测。
 */
object RomUtils {

    val defaultValue: Any? = null

    @JvmField
    val knownQuirk = lazy { QuirkProbe.checkBrand() }
    @JvmField
    val extraQuirk = lazy { QuirkProbe.checkHarmony() }
    val lazyXiaomiCheck = lazy { QuirkProbe.checkXiaomi() }

    @JvmField
    var cachedRomType: Int = -1

    /**
     * PUBLICATION mode lets concurrent first reads each run the probe, but only the first finished
     * value is stored and returned.
     */
    val lazyVendorCheck = lazy(LazyThreadSafetyMode.PUBLICATION) { QuirkProbe.checkVendor() }

    @JvmField
    val lazyMiuiCheck: Lazy<Boolean>
    init {
        // MIUI 检测，isMIUI 首次读取时求值
        lazyMiuiCheck = lazy(LazyThreadSafetyMode.PUBLICATION) { QuirkProbe.checkRom() }
    }

    /**
     * 通过 getprop 读取系统属性，结果（包括失败时的 null）会被缓存。
     */
    @JvmStatic
    fun getSystemProperty(key: String): String? {
        // containsKey is checked instead of a null lookup so that a cached failure (null) returns
        // at once instead of running getprop again.
        if (propertyCache.containsKey(key)) return propertyCache[key]
        var reader: BufferedReader? = null
        try {
            val process = Runtime.getRuntime().exec("getprop $key")
            reader = BufferedReader(InputStreamReader(process.inputStream), 1024)
            // Only the first output line is kept; if the process prints nothing, readLine returns
            // null and that null is cached.
            val result = reader.readLine()
            reader.close()
            try {
                reader.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            propertyCache[key] = result
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed exec or read is cached as null, so the same key is never retried.
            propertyCache[key] = null
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    val propertyCache: HashMap<String, String?> = hashMapOf()

    /**
     * Here -1 means not yet computed, 1 means Harmony/Huawei and 0 means not.
     */
    var cachedHarmonyFlag: Int = -1

    /**
     * 检测是否为华为/荣耀/鸿蒙系统，结果会被缓存。
     */
    @JvmStatic
    fun isHarmonyOs(): Boolean {
        if (cachedHarmonyFlag != -1) return cachedHarmonyFlag == 1
        var result = false
        if (Build.BRAND.equals("huawei", ignoreCase = true) || Build.BRAND.equals("honor", ignoreCase = true)) {
            result = true
        } else if (Build.MANUFACTURER.equals("huawei", ignoreCase = true)
            || DeviceInfo.getModel().equals("huawei", ignoreCase = true)
            || DeviceInfo.getModel().equals("honor", ignoreCase = true)
            || DeviceInfo.getModel().equals("TNY-AL00", ignoreCase = true)
            || Build.MANUFACTURER.equals("HONOR", ignoreCase = true)
        ) {
            result = true
        } else {
            var version: String? = null
            try {
                val obj = Class.forName("android.os.Build").getField("VERSION").get(null)
                version = obj as String
            } catch (e: Exception) {
            }
            if (version != null && version.equals("HarmonyOS", ignoreCase = true)) {
                result = true
            } else {
                try {
                    // The result is true only when getOsBrand returns exactly lowercase "harmony";
                    // a missing class or method leaves it false.
                    val cls = Class.forName("com.huawei.system.BuildEx")
                    result = "harmony".equals(
                        cls.getMethod("getOsBrand", *emptyArray()).invoke(cls, *emptyArray<Any>()) as String?
                    )
                } catch (e: Exception) {
                }
            }
        }
        // A false result is cached too, so the reflection checks above run at most once.
        cachedHarmonyFlag = if (result) 1 else 0
        return result
    }

    /**
     * 小米中文环境下直接放行，否则取决于延迟检测结果；两者都受 DeviceInfo.isRestricted 限制。
     */
    @JvmStatic
    fun isMiPolicyBuild(): Boolean {
        if (Build.MANUFACTURER == "Xiaomi") {
            val locale = Locale.getDefault()
            // Xiaomi with a Chinese locale passes if any one holds: mcc is 0, Play services are
            // missing, or the mainland-build resource flag is set.
            if (locale.language == "zh" && (AppContext.getAppContext().resources.configuration.mcc == 0 || !AppContext.hasPlayServices() || AppContext.getAppContext().resources.getBoolean(R.bool.china_mainland_build))) {
                return !DeviceInfo.isRestricted
            }
        }
        // Every other device falls back to the lazy Xiaomi probe, which is still gated by
        // DeviceInfo.isRestricted.
        if (lazyXiaomiCheck.value) return !DeviceInfo.isRestricted
        return false
    }
}
