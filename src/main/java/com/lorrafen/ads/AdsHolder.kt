package com.lorrafen.ads

import android.app.Application

/**
 * Holds the ads SDK: the application creates it once through [factory], the plugins reach it
 * through [AdsProvider].
 */
object AdsHolder {

    @JvmField
    val factory: Factory = Factory { application -> AdsManager.init(application) as AdsComponent }

    fun interface Factory {
        fun create(application: Application): AdsComponent
    }
}
