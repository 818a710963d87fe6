package com.lorrafen.consent2.ui.splash

/**
 * Log tag prefix for the splash consent activity.
 */
private const val TAG = "[SplashConsentActivity]"

/**
 * By default, Easy Splash will be hidden after this timeout.
 */
private const val DEFAULT_EASY_SPLASH_TIMEOUT_SECONDS = 1L
