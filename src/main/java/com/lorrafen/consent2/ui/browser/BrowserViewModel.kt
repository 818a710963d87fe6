/*
 * Holds the browser screen's URL, title and view state, starting in Loading, and moves that state
 * as the fragment reports page loads, errors and retries. A back press is first offered to the
 * fragment through browserGoBack, and it only reaches the navigator when the fragment reports the
 * page had no history.
 */
package com.lorrafen.consent2.ui.browser

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrafen.consent2.R
import com.lorrafen.consent2.ui.base.BaseConsentViewModel
import com.lorrafen.consent2.ui.browser.navigation.BrowserNavigator
import com.lorrafen.consent2.utils.ResourceProvider

internal class BrowserViewModel(
    val url: String,
    val screenTitle: String,
    navigator: BrowserNavigator,
    private val resourceProvider: ResourceProvider,
) : BaseConsentViewModel<BrowserNavigator>(navigator) {

    private val _browserState = MutableLiveData<BrowserViewState>(BrowserViewState.Loading)
    val browserState: LiveData<BrowserViewState> = _browserState

    private val _browserGoBack: MutableLiveData<Unit?> = MutableLiveData()
    val browserGoBack: LiveData<Unit?> = _browserGoBack

    override fun BrowserNavigator.navigateBack() {
        back()
    }

    /**
     * No navigation happens here. The request is posted for the fragment, which tries WebView
     * history first and then calls onGoBackCompleted.
     */
    override fun onBackPressed() {
        _browserGoBack.postValue(Unit)
    }

    fun onPageFinished() {
        // Without this check, a page that finishes loading after an error would replace the error
        // message with Loaded.
        if (_browserState.value !is BrowserViewState.Message) {
            _browserState.value = BrowserViewState.Loaded
        }
    }

    fun onError(errorType: BrowserErrorType) {
        _browserState.value = BrowserViewState.Message(
            text = when (errorType) {
                BrowserErrorType.CONNECTION_ERROR -> resourceProvider.getString(R.string.eb_consent_error_network)
                BrowserErrorType.HTTP_ERROR -> resourceProvider.getString(R.string.eb_consent_error_other)
            }
        )
    }

    fun onRetryClicked() {
        val viewState = _browserState.value
        // Retrying from Error keeps the same text in a RetryMessage. Any other state restarts at
        // Loading.
        if (viewState is BrowserViewState.Error) {
            _browserState.value = BrowserViewState.RetryMessage(viewState.text)
        } else {
            _browserState.value = BrowserViewState.Loading
        }
    }

    fun onGoBackCompleted(handled: Boolean) {
        // Cleared once handled, so a recreated view is not handed the same back press again.
        _browserGoBack.value = null
        if (!handled) {
            // Falls through to the base back path, which calls navigator.back() only if the
            // fragment has resumed since the last navigation.
            super.onBackPressed()
        }
    }
}
