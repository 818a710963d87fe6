package com.lorrafen.ads.controller.utils

internal interface AdStateFix {

    /**
     * disable new ad request
     */
    fun disable()

    /**
     * enable incoming request
     */
    fun enable()
}
