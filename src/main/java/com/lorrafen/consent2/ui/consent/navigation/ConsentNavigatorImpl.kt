/*
 * Keeps a back stack of consent screens beside the Navigator that actually shows fragments, and
 * uses it for back handling, group closing and impression logging. The top of the stack is the
 * first element of backStack, where push, peek and pop act. The open methods other than
 * openConsentRequestFragment push their screen and then call applyCommand, which forwards the
 * command and logs an impression for the entry then on top. When back cannot pop, or a whole group
 * is closed, readyToFinishSubject emits to signal the flow can end.
 */
package com.lorrafen.consent2.ui.consent.navigation

import androidx.fragment.app.Fragment

import com.lorrafen.consent2.abtest.ConsentUiVariant
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.log.ConsentLog
import com.lorrafen.consent2.ui.adpreferences.partners.PartnersFragment
import com.lorrafen.consent2.ui.adpreferences.purposelearnmore.PurposeLearnMoreFragment
import com.lorrafen.consent2.ui.adpreferences.purposes.PurposesFragment
import com.lorrafen.consent2.ui.base.navigation.BackPressedListener
import com.lorrafen.consent2.ui.base.navigation.NavigationCommand
import com.lorrafen.consent2.ui.base.navigation.Navigator
import com.lorrafen.consent2.ui.browser.BrowserFragment
import com.lorrafen.consent2.ui.consentrequest.ConsentRequestEasyKitFragment
import com.lorrafen.consent2.ui.consentrequest.ConsentRequestFragment
import com.lorrafen.consent2.ui.consentrequest.ConsentRequestNativeFragment
import com.lorrafen.consent2.ui.consentrequest.ConsentRequestPage
import com.lorrafen.consent2.ui.privacysettings.PrivacySettingsFragment

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.ArrayDeque

import kotlin.reflect.KClass

internal class ConsentNavigatorImpl(
    private val navigator: Navigator,
    private val logger: ConsentNavigationLogger
) : ConsentNavigatorExt {

    /**
     * Only ConsentRequestFragment entries carry a value: the KClass of the current
     * ConsentRequestPage, which logConsentRequestImpression matches on. Other entries carry null.
     */
    private val backStack: ArrayDeque<Pair<KClass<out Fragment>, Any?>> = ArrayDeque()
    /**
     * A PublishSubject, so subscribers get only emissions made after they subscribe.
     */
    private val readyToFinishSubject: Subject<Unit> = PublishSubject.create()

    override fun isReadyToFinish(): Subject<Unit> {
        return readyToFinishSubject
    }

    /**
     * Only shows the fragment; its stack entry is added by setConsentRequestPage. On an empty
     * stack applyCommand logs nothing.
     */
    override fun openConsentRequestFragment(uiVariant: ConsentUiVariant) {
        val fragment = when (uiVariant) {
            ConsentUiVariant.NATIVE -> ConsentRequestNativeFragment::class
            ConsentUiVariant.EASY_KIT -> ConsentRequestEasyKitFragment::class
        }
        applyCommand(
            command = NavigationCommand.OpenFragment(
                screen = fragment
            )
        )
    }

    /**
     * Keeps one ConsentRequestFragment entry naming the current page class. On an empty stack it
     * is created, and on top it is replaced; both log, so moving from ConsentEasyPage to
     * ConsentAdsPage logs an ads-page impression. At the bottom it is replaced without logging,
     * and anywhere else nothing changes.
     */
    override fun setConsentRequestPage(page: ConsentRequestPage) {
        when {
            backStack.isEmpty() -> {
                backStack.addFirst(ConsentRequestFragment::class to page::class)
                logImpression(ConsentRequestFragment::class, page::class)
            }
            backStack.peekFirst()?.first == ConsentRequestFragment::class -> {
                backStack.removeFirst()
                backStack.addFirst(ConsentRequestFragment::class to page::class)
                logImpression(ConsentRequestFragment::class, page::class)
            }
            backStack.peekLast()?.first == ConsentRequestFragment::class -> {
                ConsentLog.w("[ConsentNavigator] consent request fragment set while not being at the top of backstack. That situation normally should not happen, though backstack still will be in correct state.")
                backStack.removeLast()
                backStack.addLast(ConsentRequestFragment::class to page::class)
            }
            else -> {
                ConsentLog.e("[ConsentNavigator] consent request fragment is expected to be either at the top or bottom of backstack. Navigation request is skipped")
            }
        }
    }

    override fun openPrivacySettingsFragment() {
        val command = NavigationCommand.OpenFragment(
            screen = PrivacySettingsFragment::class,
        )
        // Pushed before applyCommand so the impression logged there is for this screen.
        backStack.push(command.screen to null)
        applyCommand(
            command = command
        )
    }

    override fun openBrowserFragment(title: String, url: String) {
        val command = NavigationCommand.OpenFragment(
            screen = BrowserFragment::class,
            args = BrowserFragment.createArguments(
                url = url,
                title = title
            )
        )
        backStack.push(command.screen to null)
        applyCommand(
            command = command
        )
    }

    override fun openAdvertisingPreferencesFragment() {
        val command = NavigationCommand.OpenFragment(
            screen = PurposesFragment::class,
            args = null
        )
        backStack.push(command.screen to null)
        applyCommand(
            command = command
        )
    }

    override fun openPartnersFragment() {
        val command = NavigationCommand.OpenFragment(
            screen = PartnersFragment::class,
            args = null
        )
        backStack.push(command.screen to null)
        applyCommand(
            command = command
        )
    }

    override fun openPurposeLearnMore(purposeData: PurposeData) {
        val command = NavigationCommand.OpenFragment(
            screen = PurposeLearnMoreFragment::class,
            args = PurposeLearnMoreFragment.createArguments(purposeData)
        )
        backStack.push(command.screen to null)
        applyCommand(
            command = command
        )
    }

    /**
     * A fragment implementing BackPressedListener handles the press itself; back() and the stack
     * are left alone.
     */
    override fun hardwareBack() {
        val currentFragment = navigator.getCurrentFragment()
        if (currentFragment is BackPressedListener) {
            ConsentLog.d("[ConsentNavigator] $currentFragment screen processed click BackPressed ")
            currentFragment.onBackPressed()
        } else {
            back()
        }
    }

    /**
     * Clears stack entries only: no command reaches the navigator and nothing is emitted.
     */
    override fun clear() {
        backStack.clear()
    }

    /**
     * If every entry is in closeGroup (also true for an empty stack), the stack is cleared and
     * finish is signalled without any CloseFragment. Otherwise entries are popped from the top
     * while in the group: with PrivacySettings over ConsentRequest, closing PRIVACY_SETTINGS pops
     * once and stops at CONSENT. A false back() also ends the loop, leaving the last entry.
     */
    override fun closeGroup(closeGroup: ConsentNavigatorGroup) {
        if (backStack.all { getConsentGroup(it.first) == closeGroup }) {
            backStack.clear()
            isReadyToFinish().onNext(Unit /* no data to carry */)
            return
        }

        while (backStack.isNotEmpty()) {
            val entry = backStack.peek()?.first ?: break
            if (getConsentGroup(entry) != closeGroup || !back()) {
                break
            }
        }
    }

    /**
     * Never removes the last entry: with one or none it signals finish and returns false. The pop
     * comes before CloseFragment so applyCommand logs the screen now revealed.
     */
    override fun back(): Boolean {
        return if (backStack.size > 1) {
            backStack.pop()
            applyCommand(
                command = NavigationCommand.CloseFragment
            )
            true
        } else {
            isReadyToFinish().onNext(Unit /* no data to carry */)
            false
        }
    }

    /**
     * The impression is read from the stack after the navigator call, so callers must update
     * backStack first.
     */
    private fun applyCommand(
        command: NavigationCommand
    ) {
        navigator.applyCommand(command)
        backStack.peek()
            ?.let { (klass, params) ->
                logImpression(klass, params)
            }
    }

    /**
     * Matches on exact class; PrivacySettings and Browser screens log nothing, and unlisted
     * classes log a warning.
     */
    private fun <T : Fragment> logImpression(klass: KClass<T>, params: Any?) {
        when (klass) {
            ConsentRequestFragment::class -> logConsentRequestImpression(params)
            PrivacySettingsFragment::class -> {}
            BrowserFragment::class -> {}
            PurposesFragment::class -> {
                logger.logAdsPrefsImpression()
            }
            PartnersFragment::class -> {
                logger.logPartnersImpression()
            }
            PurposeLearnMoreFragment::class -> {
                logger.logPurposeLearnMoreImpression()
            }
            else -> {
                ConsentLog.w("[ConsentNavigator] fragment impression wasn't handled, class=$klass")
            }
        }
    }

    /**
     * params is compared with page classes, as stored by setConsentRequestPage; null or other
     * values log a warning.
     */
    private fun logConsentRequestImpression(params: Any?) {
        when (params) {
            ConsentRequestPage.ConsentEasyPage::class -> logger.logEasyPageImpression()
            ConsentRequestPage.ConsentEasyOptionsPage::class -> logger.logEasyOptionsPageImpression()
            ConsentRequestPage.ConsentAdsPage::class -> logger.logAdsPageImpression()
            else -> {
                ConsentLog.w("[ConsentNavigator] consent request fragment page wasn't handled, params=$params")
            }
        }
    }

    /**
     * ConsentRequest, Purposes and Partners share CONSENT. Other classes, such as
     * PurposeLearnMoreFragment, give null, which never equals the group passed to closeGroup, so
     * they stop its popping loop.
     */
    private fun getConsentGroup(klass: KClass<out Fragment>): ConsentNavigatorGroup? {
        val group = when {
            klass == ConsentRequestFragment::class ||
                    klass == PurposesFragment::class ||
                    klass == PartnersFragment::class -> ConsentNavigatorGroup.CONSENT
            klass == PrivacySettingsFragment::class -> ConsentNavigatorGroup.PRIVACY_SETTINGS
            klass == BrowserFragment::class -> ConsentNavigatorGroup.BROWSER
            else -> {
                ConsentLog.w("[ConsentNavigator] fragment impression wasn't handled, class=$klass")
                null
            }
        }

        return group
    }
}
