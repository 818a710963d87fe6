package com.lorrafen.consent2.ui.browser

/**
 * Only the Error states show the error view, and only they carry a message. A state with
 * shouldLoadUrl makes the fragment (re)load the page when it is rendered.
 */
internal sealed class BrowserViewState(
    val webViewVisible: Boolean,
    val errorVisible: Boolean,
    val progressVisible: Boolean,
    val shouldLoadUrl: Boolean
) {

    /** Is loading */

    object Loading : BrowserViewState(
        webViewVisible = false,
        errorVisible = false,
        progressVisible = true,
        shouldLoadUrl = true
    )

    /** Loaded */

    object Loaded : BrowserViewState(
        webViewVisible = true,
        errorVisible = false,
        progressVisible = false,
        shouldLoadUrl = false
    )

    /** Error while load: the message with the retry button */

    sealed class Error(
        val text: String,
        val retryInProgress: Boolean,
        val retryEnabled: Boolean,
        shouldLoadUrl: Boolean
    ) : BrowserViewState(
        webViewVisible = false,
        errorVisible = true,
        progressVisible = false,
        shouldLoadUrl = shouldLoadUrl
    )

    /** The load failed; retry is offered */

    class Message(text: String) : Error(text, retryInProgress = false, retryEnabled = true, shouldLoadUrl = false)

    /** Retrying: the message stays while the page loads again, the retry button shows progress */

    class RetryMessage(text: String) : Error(text, retryInProgress = true, retryEnabled = false, shouldLoadUrl = true)
}
