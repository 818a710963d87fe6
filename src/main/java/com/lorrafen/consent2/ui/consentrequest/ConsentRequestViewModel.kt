/*
 * Drives the consent request screen: it restores the last shown page from SavedStateHandle, then
 * follows the consent manager's request status stream to show the easy or ads page or close the
 * flow. Click and back handlers act on the page held in consentPage and are gated by the inherited
 * isNavigatorReady flag. A handler clears that flag before a one-shot navigation or consent step,
 * and each incoming status sets it again.
 */
package com.lorrafen.consent2.ui.consentrequest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lorrafen.consent2.BuildConfig
import com.lorrafen.consent2.ConsentManager
import com.lorrafen.consent2.ConsentRequestState
import com.lorrafen.consent2.agreement.easy.EasyConsentState
import com.lorrafen.consent2.agreement.gdpr.GdprConsentState
import com.lorrafen.consent2.log.ConsentLog
import com.lorrafen.consent2.ui.base.BaseConsentViewModel
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import com.lorrafen.consent2.ui.consentrequest.analytics.ConsentRequestLogger
import com.lorrafen.consent2.ui.consentrequest.navigation.ConsentRequestNavigator
import com.lorrafen.consent2.utils.ResourceProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow

internal class ConsentRequestViewModel(
    navigator: ConsentRequestNavigator,
    private val consentManager: ConsentManager,
    private val consentLogger: ConsentRequestLogger,
    private val resourceProvider: ResourceProvider,
    private val savedStateHandle: SavedStateHandle
) : BaseConsentViewModel<ConsentRequestNavigator>(navigator) {

    private val _consentPage = MutableLiveData<ConsentRequestPage>()
    val consentPage: LiveData<ConsentRequestPage> = _consentPage

    init {
        // Resolves the screen name that setNewPage saved; it is null on a first start or when no
        // page matches the saved name.
        val consentPageValue: ConsentRequestPage? =
            ConsentRequestPage.fromScreenName(savedStateHandle.get<String>(KEY_SCREEN_NAME))

        // Shows the restored page at once, before any status arrives, so withCurrentPage handlers
        // can act right away.
        consentPageValue?.let { _consentPage.value = it }

        // With no restored page, skip(0) lets the first status choose the page; with one, skip(1)
        // drops that first emission so it does not navigate over the restored page. Collection
        // stops when viewModelScope is cancelled.
        viewModelScope.launch {
            // A restored page skips the current status
            consentManager.consentRequestState
                .skip(if (consentPageValue == null) 0L else 1L)
                .asFlow()
                .collect { status ->
                    when (status) {
                        ConsentRequestState.SHOW_EASY_CONSENT -> {
                            // Every status sets isNavigatorReady to true first, which re-enables
                            // handlers that cleared it.
                            isNavigatorReady = true
                            if (isNavigatorReady) {
                                setNewPage(ConsentRequestPage.ConsentEasyPage, navigator)
                            }
                        }
                        ConsentRequestState.SHOW_ADS_CONSENT -> {
                            isNavigatorReady = true
                            if (isNavigatorReady) {
                                setNewPage(ConsentRequestPage.ConsentAdsPage, navigator)
                            }
                        }
                        ConsentRequestState.FINISH -> {
                            // Finishing clears the flag before closing, so later clicks do
                            // nothing.
                            isNavigatorReady = true
                            if (isNavigatorReady) {
                                isNavigatorReady = false
                                navigator.close()
                            }
                        }
                    }
                }
        }
    }

    /**
     * Updates three things in order: the LiveData for the view, the saved state so init can
     * restore this page after recreation, and the navigator that shows it. It does not change
     * isNavigatorReady, so page switches can follow one another.
     */
    fun setNewPage(page: ConsentRequestPage, navigator: ConsentRequestNavigator) {
        _consentPage.value = page
        savedStateHandle.set(KEY_SCREEN_NAME, page.screenName)
        navigator.setConsentRequestPage(page)
    }

    fun actionClicked(action: String?) = withCurrentPage {
        val linkAction = LinkAction.parse(action)

        // An action string that LinkAction.parse cannot read is only logged.
        if (linkAction == null) {
            ConsentLog.e("${BuildConfig.MODULE_NAME} Can't parse action: $action")
        } else when (linkAction) {
            is LinkAction.UrlAction -> {
                if (isNavigatorReady) {
                    // The flag is cleared before the browser opens, so a second tap is ignored
                    // until the flag is set again.
                    isNavigatorReady = false
                    consentLogger.logUrlClicked(linkAction.url, it.screenName)
                    navigator.openBrowserFragment(
                        title = resourceProvider.getString(linkAction.titleResId),
                        url = linkAction.url
                    )
                }
            }
            is LinkAction.ScreenAction -> when (it) {
                is ConsentRequestPage.ConsentEasyPage -> {
                    // A screen link is valid only on the easy page, where it opens the options
                    // page; on any other page it is logged.
                    if (isNavigatorReady) {
                        setNewPage(ConsentRequestPage.ConsentEasyOptionsPage, navigator)
                    }
                }
                else -> {
                    ConsentLog.e("${BuildConfig.MODULE_NAME} Unexpected action clicked at $it")
                }
            }
        }
    }

    /**
     * The message action exists only on the ads page, where it opens the advertising preferences
     * once per ready state.
     */
    fun messageActionClicked() = withCurrentPage {
        when (it) {
            is ConsentRequestPage.ConsentAdsPage -> {
                if (isNavigatorReady) {
                    isNavigatorReady = false
                    navigator.openAdvertisingPreferencesFragment()
                }
            }
            else -> {
                ConsentLog.e("${BuildConfig.MODULE_NAME} No message on current page $it")
            }
        }
    }

    /**
     * Back navigation from the base class closes the whole flow.
     */
    override fun ConsentRequestNavigator.navigateBack() {
        close()
    }

    /**
     * Back from the options page returns to the easy page; on other pages this handler does
     * nothing.
     */
    override fun onBackPressed() = withCurrentPage {
        if (it is ConsentRequestPage.ConsentEasyOptionsPage && isNavigatorReady) {
            setNewPage(ConsentRequestPage.ConsentEasyPage, navigator)
        }
    }

    /**
     * The easy page records easy consent as accepted and marks it provided. The options page
     * returns to the easy page. The ads page records GDPR consent as accepted and marks ads
     * consent provided. Accepting clears isNavigatorReady first, so repeated taps record consent
     * once.
     */
    fun positiveActionClicked() = withCurrentPage { curPage ->
        when (curPage) {
            is ConsentRequestPage.ConsentEasyPage -> {
                if (isNavigatorReady) {
                    isNavigatorReady = false
                    consentLogger.logEasyConsentAcceptClicked()
                    consentManager.easyManager.state = EasyConsentState.ACCEPTED
                    consentManager.setEasyConsentProvided()
                }
            }
            is ConsentRequestPage.ConsentEasyOptionsPage -> {
                if (isNavigatorReady) {
                    setNewPage(ConsentRequestPage.ConsentEasyPage, navigator)
                }
            }
            is ConsentRequestPage.ConsentAdsPage -> {
                if (isNavigatorReady) {
                    isNavigatorReady = false
                    consentLogger.logAdsConsentAcceptClicked()
                    consentManager.gdprManager.set(GdprConsentState.ACCEPTED)
                    consentManager.setAdsConsentProvided()
                }
            }
        }
    }

    /**
     * Because action returns Unit, let gives a non-null result whenever a page exists, so the
     * error log runs only when consentPage has no value yet.
     */
    private inline fun withCurrentPage(action: (ConsentRequestPage) -> Unit) {
        consentPage.value?.let(action) ?: ConsentLog.e(
            "${BuildConfig.MODULE_NAME} Is not in a page state: $consentPage. Navigator state: $isNavigatorReady"
        )
    }

}
