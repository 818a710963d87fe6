/*
 * On devices whose "ro.miui.notch" system property parses to 1, applyFix calls the window's
 * addExtraFlags method through reflection. Every reflection failure is caught and ignored, so on
 * any other device or build the window is left unchanged.
 */
package com.lorrafen.ui

import android.view.Window

/**
 * Apply special Xiaomi flags to a Window to work with a hole on the screen.
 *
 */
object XiaomiCutout {
    private const val PROP_MIUI_NOTCH = "ro.miui.notch"

    const val FLAG_MI_CUTOUT_OPEN = 0x00000100
    const val FLAG_MI_CUTOUT_PORTRAIT = 0x00000200
    const val FLAG_MI_CUTOUT_LANDSCAPE = 0x00000400

    /**
     * Java callers also get a static overload without the flags argument, which passes
     * FLAG_MI_CUTOUT_OPEN alone.
     */
    @JvmStatic
    @JvmOverloads
    fun applyFix(window: Window, flags: Int = FLAG_MI_CUTOUT_OPEN) {
        if (hasXiaomiCutout()) {
            tryAddExtraFlags(window, flags)
        }
    }

    private fun hasXiaomiCutout() =
        getIntSystemProperty(PROP_MIUI_NOTCH, 0) == 1

    private fun getIntSystemProperty(key: String, defaultValue: Int): Int {
        try {
            val systemProperties = Class.forName("android.os.SystemProperties")
            val getMethod = systemProperties.getMethod("get", String::class.java)
            // SystemProperties.get is static, so the receiver argument passed to invoke is
            // ignored.
            val propString = getMethod.invoke(systemProperties, key) as String
            // If Integer.valueOf cannot parse the value it throws, and the catch returns
            // defaultValue, the same as for a missing class or method.
            return Integer.valueOf(propString)
        } catch (exception: Exception) {
            return defaultValue
        }
    }

    private fun tryAddExtraFlags(window: Window, flags: Int) {
        try {
            val method = Window::class.java.getMethod("addExtraFlags", Int::class.java)
            method.invoke(window, flags)
        } catch (exception: Exception) {
        }
    }
}
