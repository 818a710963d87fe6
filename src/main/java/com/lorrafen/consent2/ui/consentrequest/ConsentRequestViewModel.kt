package com.lorrafen.consent2.ui.consentrequest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lorrafen.consent2.BuildConfig
import com.lorrafen.consent2.ui.base.BaseConsentViewModel
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import d8.n_2
import f9.ConsentPage
import g9.ConsentLogger
import h9.ConsentNavigator
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import m8.ErrorReporter
import o9.ResourceProvider
import z7.ConsentManager
import z7.ConsentStatus

internal class ConsentRequestViewModel(
    navigator: ConsentNavigator,
    private val consentManager: ConsentManager,
    private val consentLogger: ConsentLogger,
    private val resourceProvider: ResourceProvider,
    private val savedStateHandle: SavedStateHandle
) : BaseConsentViewModel<ConsentNavigator>(navigator) {

    private val _consentPage = MutableLiveData<ConsentPage>()
    val consentPage: LiveData<ConsentPage> = _consentPage

    init {
        // Maps the saved screen key back to a page; a missing or unknown key leaves no page, so
        // the first status emission picks one.
        val consentPageValue: ConsentPage? = when (savedStateHandle.get<String>(SCREEN_NAME)) {
            ConsentPage.Main.e -> ConsentPage.Main

            SCREEN_TERMS_TYPE_OPTION -> ConsentPage.Terms

            ConsentPage.Details.e -> ConsentPage.Details
            else -> null
        }

        // Restores the page without touching saved state or the navigator, as both already reflect
        // it.
        consentPageValue?.let { _consentPage.value = it }

        viewModelScope.launch {
            // A restored page skips the current status
            consentManager.b()
                .skip(if (consentPageValue == null) 0L else 1L)
                .asFlow()
                .collect { status ->
                    when (status) {
                        // Status drives the page: UNDEFINED shows Main, NON_APPLICABLE shows
                        // Details and ACCEPTED closes the screen.
                        ConsentStatus.UNDEFINED -> {
                            isNavigatorReady = true
                            if (isNavigatorReady) {
                                setNewPage(ConsentPage.Main, navigator)
                            }
                        }
                        ConsentStatus.NON_APPLICABLE -> {
                            isNavigatorReady = true
                            if (isNavigatorReady) {
                                setNewPage(ConsentPage.Details, navigator)
                            }
                        }
                        ConsentStatus.ACCEPTED -> {
                            isNavigatorReady = true
                            if (isNavigatorReady) {
                                // Cleared before closing so any later click becomes a no-op.
                                isNavigatorReady = false
                                navigator.close()
                            }
                        }
                    }
                }
        }
    }

    /**
     * Saving the page key lets a recreated view model restore this page in init.
     */
    fun setNewPage(page: ConsentPage, navigator: ConsentNavigator) {
        _consentPage.value = page
        savedStateHandle.set(SCREEN_NAME, page.e)
        navigator.d(page)
    }

    /**
     * Actions run only while a page is set; otherwise withCurrentPage reports the call.
     */
    fun actionClicked(action: String?) = withCurrentPage {
        val linkAction = LinkAction.a(action)

        // An unparsable action is reported and otherwise ignored.
        if (linkAction == null) {
            ErrorReporter.d.inc(BuildConfig.MODULE_NAME, "Can't parse action: $action")
        } else when (linkAction) {
            is LinkAction.UrlAction -> {
                if (isNavigatorReady) {
                    // Cleared before opening the link so a repeated click cannot open it twice.
                    isNavigatorReady = false
                    consentLogger.e(linkAction.url, it.e)
                    navigator.c(
                        title = resourceProvider.getString(linkAction.titleResId),
                        url = linkAction.url
                    )
                }
            }
            is LinkAction.ScreenAction -> when (it) {
                is ConsentPage.Main -> {
                    if (isNavigatorReady) {
                        setNewPage(ConsentPage.Terms, navigator)
                    }
                }
                else -> {
                    ErrorReporter.d.inc(
                        BuildConfig.MODULE_NAME,
                        "Unexpected action clicked at $it"
                    )
                }
            }
        }
    }

    /**
     * Only Details has a message action; on other pages the click is reported.
     */
    fun messageActionClicked() = withCurrentPage {
        when (it) {
            is ConsentPage.Details -> {
                if (isNavigatorReady) {
                    isNavigatorReady = false
                    navigator.b()
                }
            }
            else -> {
                ErrorReporter.d.inc(
                    BuildConfig.MODULE_NAME, "No message on current page $it"
                )
            }
        }
    }

    fun onBackPressed() = withCurrentPage {
        // Back is handled only on Terms, which returns to Main; on other pages it does nothing.
        if (it is ConsentPage.Terms && isNavigatorReady) {
            setNewPage(ConsentPage.Main, navigator)
        }
    }

    fun positiveActionClicked() = withCurrentPage { curPage ->
        when (curPage) {
            is ConsentPage.Main -> {
                if (isNavigatorReady) {
                    // Cleared first so a double tap cannot record acceptance twice.
                    isNavigatorReady = false
                    consentLogger.h()
                    consentManager.d().q(c8.e_2.ACCEPTED)
                    consentManager.g()
                }
            }
            is ConsentPage.Terms -> {
                // On Terms the positive action only returns to Main and records nothing.
                if (isNavigatorReady) {
                    setNewPage(ConsentPage.Main, navigator)
                }
            }
            is ConsentPage.Details -> {
                if (isNavigatorReady) {
                    isNavigatorReady = false
                    consentLogger.f()
                    consentManager.f()
                        .a(n_2.ACCEPTED)
                    consentManager.c()
                }
            }
        }
    }

    private inline fun withCurrentPage(action: (ConsentPage) -> Unit) {
        // Reports instead of running when no page has been set yet.
        consentPage.value?.let(action) ?: ErrorReporter.d.inc(
            BuildConfig.MODULE_NAME, "Is not in a page state: $consentPage. Navigator state: $isNavigatorReady"
        )
    }

    private companion object {
        private const val SCREEN_NAME = "screenName"
        private const val SCREEN_TERMS_TYPE_OPTION = "terms_options"
    }
}
