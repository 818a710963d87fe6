package com.lorrafen.ads

import android.app.Application

/** Creates an [AdsManager] for the given application. */
object AdsManagerFactory : (Application) -> AdsManager by ::AdsManager
