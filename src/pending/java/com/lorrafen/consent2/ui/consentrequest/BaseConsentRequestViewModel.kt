package com.lorrafen.consent2.ui.consentrequest

import androidx.annotation.CallSuper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lorrafen.consent2.ui.base.BaseConsentViewModel
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import consent.ConsentManager
import consent.ConsentRequestState
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import log.LinkActionLog
import logger.ConsentLogger
import navigation.ConsentNavigator
import pages.ConsentPage
import resources.ResourceProvider

/**
 * Base class for consent request screen. Processes links, responds to click on message, positive
 * action button and success state of consent request. Uses [ConsentNavigator.close] method when
 * consent request is success.
 */
internal abstract class BaseConsentRequestViewModel(
    navigator: ConsentNavigator,
    val consentManager: ConsentManager,
    val consentLogger: ConsentLogger,
    private val resourceProvider: ResourceProvider,
    val savedStateHandle: SavedStateHandle,
) : BaseConsentViewModel<ConsentNavigator>(navigator) {

    init {
        // Collection runs until viewModelScope is cancelled when the view model is cleared.
        viewModelScope.launch {
            consentManager.state.asFlow().collect { state ->
                processConsentRequestStateChange(state)
            }
        }
    }

    /**
     * Current page to display.
     */
    abstract val page: ConsentPage

    /**
     * Method for handling positive action button click from UI.
     */
    abstract fun positiveActionClicked()

    /**
     * Handles a click on the message action button.
     */
    open fun messageActionClicked() {}

    /**
     * Back does nothing unless a subclass overrides it.
     */
    override fun onBackPressed() {
        // No default action.
    }

    override fun onNavigationClick() {
        // Toolbar navigation goes through back handling, so a subclass overrides only
        // onBackPressed.
        onBackPressed()
    }

    /**
     * Processes user click on action link.
     * 1) If it is url then calls [ConsentNavigator.openUrl].
     * 2) If it is a screen, then calls [ConsentNavigator.navigateTo]
     */
    fun actionClicked(actionName: String) {
        val action = LinkAction.parse(actionName)
        if (action == null) {
            // Unknown action names are logged and otherwise ignored.
            LinkActionLog.e { "actionClicked: Unknown action $actionName" }
        } else {
            when (action) {
                is LinkAction.UrlAction -> openUrlAction(action)
                is LinkAction.ScreenAction -> openScreenAction(action)
            }
        }
    }

    /**
     * Called on each [ConsentManager.state] change.
     */
    @CallSuper
    open fun processConsentRequestStateChange(state: ConsentRequestState) {
        // On FINISH the flag ends up false after close, so later link clicks cannot navigate.
        if (state == ConsentRequestState.FINISH) {
            isNavigatorReady = true
            if (isNavigatorReady) {
                isNavigatorReady = false
                navigator.close()
            }
        }
    }

    /**
     * Processes user click on a link which refers to some url.
     */
    private fun openUrlAction(action: LinkAction.UrlAction) {
        if (isNavigatorReady) {
            // Cleared before opening so repeated taps open the URL once until the flag is set
            // again.
            isNavigatorReady = false
            consentLogger.logUrlClick(action.url, page.pageName)

            val title = resourceProvider.getString(action.titleResId)
            navigator.openUrl(title, action.url)
        }
    }

    /**
     * Processes user click on a link which refers to some another screen.
     */
    private fun openScreenAction(action: LinkAction.ScreenAction) {
        when (action) {
            LinkAction.ScreenAction.open_option_screen -> {
                // Navigates only when ready; unlike the URL case, the flag is left unchanged.
                if (isNavigatorReady) {
                    navigator.navigateTo(ConsentPage.Alternative.OPTIONS)
                }
            }
        }
    }
}
