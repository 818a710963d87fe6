package com.lorrafen.ads

/**
 * The ads SDK that [AdsHolder.factory] created.
 */
object AdsProvider {

    @JvmStatic
    fun instance(): AdsComponent = AdsManager.getInstance() as AdsComponent
}
