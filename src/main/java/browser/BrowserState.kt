package browser

/**
 * What the privacy settings page shows: the web view while a page is loaded, a progress bar while
 * loading, and an error as a dialog.
 */
internal sealed class BrowserState(val isWebViewVisible: Boolean, val isLoading: Boolean) {

    object Loading : BrowserState(isWebViewVisible = false, isLoading = true)

    object Loaded : BrowserState(isWebViewVisible = true, isLoading = false)

    data class BrowserError(val title: String, val message: String) :
        BrowserState(isWebViewVisible = false, isLoading = false)
}
