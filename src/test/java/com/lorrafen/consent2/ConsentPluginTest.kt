package com.lorrafen.consent2

import com.lorrafen.brain.test.easy.game.TemplateActivity
import com.lorrafen.consent2.unity.ConsentPlugin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class ConsentPluginTest {

    @Test
    fun answersFromStoredStateAndRegion() {
        ConsentTestApp.server.setRegion(1)
        val consent = ConsentTestApp.start()
        Robolectric.buildActivity(TemplateActivity::class.java).setup()
        ConsentPlugin.init()
        consent.consentManager.start().blockingAwait()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ConsentPlugin.GetApplies())
    }
}
