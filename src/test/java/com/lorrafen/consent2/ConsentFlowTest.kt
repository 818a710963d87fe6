package com.lorrafen.consent2

import android.widget.Button
import com.lorrafen.consent2.agreement.easy.EasyConsentState
import com.lorrafen.consent2.agreement.gdpr.GdprConsentState
import com.lorrafen.consent2.ui.consentrequest.ConsentRequestFragment
import com.lorrafen.consent2.ui.splash.SplashConsentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The splash consent flow an app shows at its start. */
@RunWith(RobolectricTestRunner::class)
class ConsentFlowTest {

    class Splash : SplashConsentActivity() {
        var splashFinished = false
        override fun onSplashFinished() {
            splashFinished = true
        }
    }

    @Test
    fun splashAsksForTermsThenAdsConsentAndStoresTheChoices() {
        ConsentTestApp.server.setRegion(1)
        val manager = ConsentTestApp.start().consentManager
        manager.easyManager.state = EasyConsentState.UNKNOWN
        manager.gdprManager.set(GdprConsentState.UNKNOWN)

        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        acceptPage(splash, R.string.eb_consent_terms_title)
        assertEquals(EasyConsentState.ACCEPTED, manager.easyManager.state)

        acceptPage(splash, R.string.eb_consent_ads_title)
        assertEquals(GdprConsentState.ACCEPTED, manager.gdprManager.state)
        ConsentTestApp.waitUntil { splash.splashFinished }
    }

    private fun acceptPage(splash: Splash, titleResId: Int) {
        val title = splash.getString(titleResId)
        ConsentTestApp.waitUntil {
            val request = splash.supportFragmentManager.fragments.lastOrNull() as? ConsentRequestFragment
            request?.view?.let { view ->
                ConsentTestApp.views<android.widget.TextView>(view, R.id.title).lastOrNull()?.text == title
            } == true
        }
        val view = splash.supportFragmentManager.fragments.last().requireView()
        ConsentTestApp.views<Button>(view, R.id.positiveAction).last().performClick()
    }
}
