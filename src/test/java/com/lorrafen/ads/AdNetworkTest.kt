package com.lorrafen.ads

import org.junit.Assert.assertSame
import org.junit.Test

/**
 * Network names as the ads code reads them from config and writes them to analytics. This class
 * runs in a JVM of its own, so the network object below is the first part of AdNetwork it touches.
 */
class AdNetworkTest {

    @Test
    fun aNetworkTouchedBeforeTheRegistryIsFoundByItsNameAndOldName() {
        val adMob = AdNetwork.AdMob
        assertSame(adMob, AdNetwork.fromString("AdMob"))
        assertSame(adMob, AdNetwork.ADMOB)
        assertSame(AdNetwork.RalneLia, AdNetwork.fromString(AdNetwork.ADMOB_DALVAVEL.value))
    }
}
