package com.lorrafen.ads.controller.utils

/**
 * Same numbers as the AdStateFixImpl constructor defaults for both delays.
 */
private const val NOT_SHOWN_DELAY_SEC = 3L
private const val CALLBACK_DELAY_SEC = 2L

interface AdStateFix {

    /**
     * disable new ad request
     */
    fun disable()

    /**
     * enable incoming request
     */
    fun enable()
}
