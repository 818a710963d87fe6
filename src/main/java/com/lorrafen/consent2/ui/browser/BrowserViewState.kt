package com.lorrafen.consent2.ui.browser

/**
 * isWebViewInvisible is inverted: true hides the web view. Only Error shows the error view, and
 * only Error carries a message.
 */
internal sealed class BrowserViewState(
    val isWebViewInvisible: Boolean,
    val isErrorVisible: Boolean,
    val isProgressBarVisible: Boolean
) {

    /** Is loading */

    object PageLoading : BrowserViewState(
        isWebViewInvisible = true,
        isErrorVisible = false,
        isProgressBarVisible = true
    )

    /** Loaded */

    object PageLoaded : BrowserViewState(
        isWebViewInvisible = false,
        isErrorVisible = false,
        isProgressBarVisible = false
    )

    /** Error while load */

    data class Error(val errorMessage: String) : BrowserViewState(
        isWebViewInvisible = true,
        isErrorVisible = true,
        isProgressBarVisible = false
    )
}
