/*
 * Helpers that build explicit intents for a reified Activity type and start them, plus status-bar
 * toggles that use the window insets controller on API 30 and later and the fullscreen window flag
 * before that. Both launchActivity overloads get the intent from newIntent and run the caller's
 * init block on it before starting, so extras and flags set in init reach the launched activity.
 */
package com.lorrafen.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowInsets
import android.view.WindowManager
import com.lorrafen.PublicApi

/**
 * Launches the specified [Activity] with [requestCode] and optional [options].
 */
inline fun <reified T : Activity> Activity.launchActivity(
    requestCode: Int = -1,
    options: Bundle? = null,
    init: Intent.() -> Unit = {}
) {
    val intent = newIntent<T>(this)
    intent.init()
    // The default requestCode of -1 is negative, so no result is delivered back to this activity.
    startActivityForResult(intent, requestCode, options)
}

/**
 * Launches the specified [Activity] with optional [options].
 */
inline fun <reified T : Activity> Context.launchActivity(
    options: Bundle? = null,
    init: Intent.() -> Unit = {}
) {
    val intent = newIntent<T>(this)
    intent.init()
    startActivity(intent, options)
}

/**
 * Creates a new [Intent] to start an [Activity].
 */
inline fun <reified T : Activity> newIntent(context: Context): Intent =
    Intent(context, T::class.java)

/**
 * Shows status bar
 */
@PublicApi
fun Activity.showStatusBar() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // A null insetsController makes this call do nothing.
        window.insetsController?.show(WindowInsets.Type.statusBars())
    } else {
        @Suppress("DEPRECATION")
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}


/**
 * Hides status bar
 */
@PublicApi
fun Activity.hideStatusBar() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        window.insetsController?.hide(WindowInsets.Type.statusBars())
    } else {
        @Suppress("DEPRECATION")
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
