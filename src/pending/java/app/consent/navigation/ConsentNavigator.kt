/*
 * Keeps a stack of opened screen classes and turns each navigation request into a NavEvent handed
 * to eventRouter. Opening pushes the screen class and then dispatches, and going back pops and
 * then dispatches, so the stack top is the screen shown after the event. After routing, dispatch
 * looks up the current top class to choose an impression event, which it sends to both analytics
 * and eventTracker from dependencies. When the stack cannot go back further, the navigator calls
 * e(Unit) on screenEvents instead of routing.
 */
package app.consent.navigation

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorrafen.analytics.event.Event
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.ui.adpreferences.partners.PartnersFragment
import adpreferences.AdPrefsFragment
import ij.AdsPreferencesMode
import ij.FallbackRules
import ij.MultiPlacementRules
import ij.NavEvent
import java.util.ArrayDeque
import java.util.logging.Level
import consent.ui.block.BlockAppFragment
import consent.ui.block.BlockReason
import k40.d
import dj.PurposeDetailsFragment
import lj.BrowserFragment
import pj.Page
import qj.ConsentFragment
import sj.TermsFragment
import ti.ConsentLogging
import norretix.NorreTixFragment
import vj.TermsOptionsFragment
import wj.PrivacySettingsFragment
import kotlin.reflect.KClass

internal class ConsentNavigator(
    private val eventRouter: MultiPlacementRules,
    private val dependencies: NavigatorDeps
) : ConsentRouter {

    /**
     * Push, peek and pop all work on the head, so iteration runs from the top screen down. The
     * second element of each pair is set to null by every push here.
     */
    private val backStack = ArrayDeque<Pair<KClass<out Fragment>, Any?>>()
    private val screenEvents = d<Unit>()

    override fun openWebPage(title: String, url: String) {
        open<BrowserFragment>(
            Bundle().apply {
                putString("KEY_URL", url)
                putString("KEY_TITLE", title)
            }
        )
    }

    override fun openAdsPreferences(mode: AdsPreferencesMode) {
        open<AdPrefsFragment>(
            Bundle().apply { putInt("KEY_OPEN_MODE", mode.value) }
        )
    }

    override fun showPage(page: Page) {
        val fragmentClass = when (page) {
            is Page.Consent -> ConsentFragment::class
            is Page.OptIn -> NorreTixFragment::class
            Page.TermsOptions -> TermsOptionsFragment::class
            Page.Terms -> TermsFragment::class
        }

        // Skips a repeated open of the screen already on top. For example, calling
        // showPage(Page.Terms) twice in a row logs a warning, leaves one entry on the stack and
        // routes nothing.
        if (backStack.peek()?.first == fragmentClass) {
            val logConfig = ConsentLogging.config
            if (logConfig.isEnabled) {
                logConfig.logger.log(Level.WARNING, "[ConsentNavigator] screen $fragmentClass already opened, skip.")
            }
            return
        }

        // Page.OptIn opens NorreTixFragment with open mode 0, while openConsentScreen opens the
        // same fragment with mode 1.
        val fragmentArgs = if (page is Page.OptIn) {
            Bundle().apply { putInt("KEY_OPEN_MODE", 0) }
        } else {
            null
        }
        open(fragmentClass, fragmentArgs)
    }

    override fun clear() {
        backStack.clear()
    }

    override fun goBack(): Boolean {
        // The bottom entry is never popped here. With one entry or none, the stack is left
        // unchanged, e(Unit) is called on screenEvents, and false is returned.
        return if (backStack.size > 1) {
            backStack.pop()
            // Dispatching after the pop tracks the impression for the screen that is now on top.
            dispatch(NavEvent.GoBack)
            true
        } else {
            screenEvents.e(Unit)
            false
        }
    }

    override fun handleIntent(intent: Intent) {
        dispatch(NavEvent.HandleIntent(intent))
    }

    override fun getScreenEvents(): d<Unit> {
        return screenEvents
    }

    override fun dismiss() {
        dispatch(NavEvent.Dismiss)
    }

    override fun blockAccess() {
        val event = NavEvent.Open(
            BlockAppFragment::class,
            Bundle().apply { putString("KEY_BLOCK_REASON", BlockReason.AGATE.name) }
        )
        // The block screen replaces the whole back stack and is not pushed onto it
        backStack.clear()
        // The stack was just cleared, so dispatch routes the event but finds no top screen and
        // tracks no impression.
        dispatch(event)
    }

    override fun openPrivacySettings(mode: FallbackRules) {
        open<PrivacySettingsFragment>(
            Bundle().apply { putInt("KEY_OPEN_MODE", mode.value) }
        )
    }

    override fun openConsentScreen() {
        open<NorreTixFragment>(
            Bundle().apply { putInt("KEY_OPEN_MODE", 1) }
        )
    }

    override fun openPurposeDetails(purposeData: PurposeData) {
        open<PurposeDetailsFragment>(
            Bundle().apply { putParcelable("KEY_PURPOSE_DATA", purposeData) }
        )
    }

    override fun closeToConsent() {
        val groupOf = ::consentGroupOf

        if (backStack.isNotEmpty()) {
            // Searches from the top for any screen outside the consent group, including classes
            // whose group is null. For example, with [PartnersFragment, AdPrefsFragment,
            // PrivacySettingsFragment] listed from the top, it finds PrivacySettingsFragment.
            val rootScreen = backStack.firstOrNull {
                groupOf(it.first) != MediationRules.CONSENT
            }

            if (rootScreen != null) {
                var currentScreen = backStack.peek()
                // Consent screens on top of the stack are popped
                while (currentScreen != null && groupOf(currentScreen.first) == MediationRules.CONSENT) {
                    // Each goBack pops one screen and dispatches GoBack. In the example above, two
                    // pops leave PrivacySettingsFragment on top, and the loop stops when a
                    // non-consent screen is on top or goBack returns false.
                    if (!goBack()) break;
                    currentScreen = backStack.peek();
                }
                return
            }
        }
        // Reached when the stack is empty or holds only consent screens.
        clear()
        screenEvents.e(Unit)
    }

    override fun openPartners() {
        open<PartnersFragment>()
    }

    private fun consentGroupOf(kClass: KClass<*>): MediationRules? {
        return when (kClass) {
            ConsentFragment::class,
            NorreTixFragment::class,
            TermsFragment::class,
            TermsOptionsFragment::class,
            AdPrefsFragment::class,
            PartnersFragment::class -> MediationRules.CONSENT
            PrivacySettingsFragment::class -> MediationRules.PRIVACY_SETTINGS
            BrowserFragment::class -> MediationRules.BROWSER
            else -> {
                val logConfig = ConsentLogging.config
                if (logConfig.isEnabled) {
                    logConfig.logger.log(Level.WARNING, "[ConsentNavigator] consent group is not defined for class=$kClass")
                }
                null
            }
        }
    }

    private inline fun <reified T : Fragment> open(fragmentArgs: Bundle? = null) {
        open(T::class, fragmentArgs)
    }

    private fun open(fragmentClass: KClass<out Fragment>, fragmentArgs: Bundle? = null) {
        val event = NavEvent.Open(fragmentClass, fragmentArgs)
        // The push happens before dispatch so the impression lookup sees the newly opened class.
        backStack.push(fragmentClass to null)
        dispatch(event)
    }

    private fun dispatch(event: NavEvent) {
        eventRouter.route(event)

        // With an empty stack, the event is still routed but no impression is tracked.
        val screenClass = backStack.peek()?.first ?: return

        with(dependencies) {
            val eb = when (screenClass) {
                TermsFragment::class -> Event.EventBuilder("gdpr_terms_impression", 8, false, false)
                TermsOptionsFragment::class -> Event.EventBuilder("gdpr_terms_options_impression", 8, false, false)
                NorreTixFragment::class, ConsentFragment::class -> Event.EventBuilder("gdpr_ads_impression", 8, false, false)
                // This return leaves dispatch entirely, so these two screens are routed but never
                // tracked.
                PrivacySettingsFragment::class, BrowserFragment::class -> return // omit events
                AdPrefsFragment::class -> Event.EventBuilder("gdpr_ads_preferences_impression", 8, false, false)
                PartnersFragment::class -> Event.EventBuilder("gdpr_ads_partners_impression", 8, false, false)
                BlockAppFragment::class -> Event.EventBuilder("gdpr_ads_learnmore_impression", 8, false, false)
                else -> {
                    val logConfig = ConsentLogging.config
                    if (logConfig.isEnabled) {
                        logConfig.logger.log(Level.WARNING, "[ConsentNavigator] fragment impression wasn't handled, class=$screenClass")
                    }
                    return
                }
            }

            // The same builder goes to analytics unbuilt, and the Event built from it goes to
            // eventTracker.
            analytics.track(eb)
            eventTracker.track(eb.build())
        }
    }
}
