/*
 * Extends an Activity so its window draws edge to edge behind transparent status and navigation
 * bars. The bar icon contrast is chosen from a dark-background flag. On Android R and later,
 * except on Xiaomi or Meizu devices, it uses the insets controller. Otherwise it falls back to
 * system UI visibility flags and window flags, which is why deprecation warnings are suppressed.
 */
package com.lorrafen.consent2.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager

import com.lorrafen.consent2.R
import com.lorrafen.extensions.resolveBooleanAttribute
import com.lorrafen.utils.isMeizu
import com.lorrafen.utils.isXiaomi

@Suppress("DEPRECATION")
internal fun Activity.showFullscreenWithSystemUi(darkBackground: Boolean? = null, checkFullScreen: Boolean = false) {
    // When checkFullScreen is true and the eb_consent_show_fullscreen_system_ui_only resource is
    // true, the window is left untouched.
    if (checkFullScreen && resources.getBoolean(R.bool.eb_consent_show_fullscreen_system_ui_only)) {
        return
    }

    // An explicit argument wins; null falls back to resolving the eb_consent_darkBackground
    // attribute.
    val isDarkBackground: Boolean = darkBackground
        ?: resolveBooleanAttribute(R.attr.eb_consent_darkBackground)

    window.run {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !isXiaomi() && !isMeizu()) {
            setDecorFitsSystemWindows(false)
            insetsController?.run {
                show(WindowInsets.Type.systemBars())
                // The second argument is the mask, so only the light-status-bar bit changes.
                // Passing 0 clears it, giving light icons on a dark background; passing the flag
                // sets it, giving dark icons on a light background.
                setSystemBarsAppearance(
                    if (isDarkBackground) {
                        0
                    } else {
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    },
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                )
                setSystemBarsAppearance(
                    if (isDarkBackground) {
                        0
                    } else {
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                    },
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                )
            }
        } else {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (!isDarkBackground) {
                // On O and later, both bars get dark icons. On M, only the status bar does, and
                // the navigation bar is made translucent instead. Below M, both bars become
                // translucent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    decorView.systemUiVisibility =
                        decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    decorView.systemUiVisibility =
                        decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                } else {
                    addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                }
            } else {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }
        }

        statusBarColor = Color.TRANSPARENT
        navigationBarColor = Color.TRANSPARENT

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isStatusBarContrastEnforced = false
            isNavigationBarContrastEnforced = false
        }
    }
}
