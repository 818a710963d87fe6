/*
 * Describes the open-ad settings: an on/off switch, the ad unit, and a retry list.
 */
package com.lorrafen.ads.controller.openad.config

interface OpenAdConfig {
    val isEnabled: Boolean
    val adUnitId: String
    val retryStrategy: List<Long>
}
