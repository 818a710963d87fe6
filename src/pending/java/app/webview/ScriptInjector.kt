/*
 * Registers a StartScript as a document-start script on the WebView, choosing which origins it
 * runs on and optionally wrapping its source so it waits for DOMContentLoaded. Without
 * DOCUMENT_START_SCRIPT support, the call only logs an error and injects nothing.
 */
package app.webview

import android.annotation.SuppressLint
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import collections.Sets
import model.StartScript
import mraid.MraidWebView
import mraid.WebLogger
import text.Strings

/**
 * Injects [StartScript] instances into a [MraidWebView] using
 * [WebViewCompat.addDocumentStartJavaScript].
 */
class ScriptInjector(val webView: MraidWebView) {

    val injectedScripts = LinkedHashSet<Any>()

    @SuppressLint("RequiresFeature")
    fun injectScript(origin: String?, script: StartScript) {
        if (!androidx.webkit.WebViewFeature.isFeatureSupported(
                androidx.webkit.WebViewFeature.DOCUMENT_START_SCRIPT
            )
        ) {
            WebLogger.error("ScriptInjector") { "DOCUMENT_START_SCRIPT not supported, skipping: ${script.name}" }
            return
        }
        val restrictOrigins = script.restrictOrigins
        val allowedOriginRules = when {
            origin != null && restrictOrigins -> Sets.setOf(origin)
            restrictOrigins -> Sets.setOf("https://localhost")
            else -> Sets.setOf("*")
        }
        val injection = script.timing
        val source = script.source
        // Defers the script until the DOM is parsed when the page is still loading
        val js = when (injection) {
            // If the document has already left the loading state, the wrapper runs the source
            // immediately instead of waiting for the event.
            StartScript.Timing.DOM_CONTENT_LOADED -> Strings.trimIndent(
                """
        (function() {
          if (document.readyState === 'loading') {
            document.addEventListener('DOMContentLoaded', function() {
              $source
            });
          } else {
            $source
          }
        })();
    """
            )

            else -> source
        }
        WebViewCompat.addDocumentStartJavaScript(webView, js, allowedOriginRules)
        WebLogger.debug("ScriptInjector") { "injected document-start script: ${script.name}" }
    }
}
