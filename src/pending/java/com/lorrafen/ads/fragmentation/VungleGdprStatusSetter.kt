/*
 * Passes the one consent flag to both m1_2.setGDPRStatus and m1_2.setCCPAStatus.
 */
package com.lorrafen.ads.fragmentation

import i00.m1_2

internal object VungleGdprStatusSetter : (Boolean) -> Unit {
    override fun invoke(isConsentGiven: Boolean) {
        m1_2.setGDPRStatus(isConsentGiven, "")
        m1_2.setCCPAStatus(isConsentGiven)
    }
}
