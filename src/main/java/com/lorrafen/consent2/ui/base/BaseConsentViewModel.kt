package com.lorrafen.consent2.ui.base

import androidx.lifecycle.ViewModel
internal abstract class BaseConsentViewModel<NavigatorT>(
    @JvmField val navigator: NavigatorT,
) : ViewModel() {

    // Set on resume and consumed by navigation, so a screen navigates at most once per resume.
    @JvmField
    var isNavigatorReady: Boolean = false

    fun onFragmentResumed() {
        isNavigatorReady = true
    }

    /**
     * Leaves the screen through the screen's own navigator.
     */
    protected abstract fun NavigatorT.navigateBack()

    open fun onBackPressed() {
        withNavigator(consumeReady = true) {
            navigateBack()
        }
    }

    open fun onNavigationClick() {
        withNavigator(consumeReady = true) {
            navigateBack()
        }
    }

    /**
     * Runs block only while the navigator is ready; otherwise the action is dropped, not queued.
     */
    fun withNavigator(
        markReady: Boolean = false,
        consumeReady: Boolean = true,
        block: NavigatorT.() -> Unit,
    ) {
        // markReady lets a caller navigate without waiting for a resume.
        if (markReady) {
            isNavigatorReady = true
        }

        if (isNavigatorReady) {
            // Passing consumeReady = false keeps the flag set so further actions in the same
            // resume can still navigate.
            if (consumeReady) {
                isNavigatorReady = false
            }

            block(navigator)
        }
    }
}
