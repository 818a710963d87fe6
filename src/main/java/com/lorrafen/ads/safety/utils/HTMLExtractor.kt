/*
 * Reads a WebView's page markup as an Rx Single<String>. The extractor is both the subscribe logic
 * and the Disposable handed to the emitter, so disposing a subscriber only sets its own flag. On
 * API 19 and newer a script wraps the html element's inner markup in html tags and its callback
 * result goes straight to onSuccess; that result comes back from evaluateJavascript JSON-encoded,
 * so it arrives as a quoted string.
 */
package com.lorrafen.ads.safety.utils

import android.os.Build
import android.webkit.WebView
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.Disposable

class HTMLExtractor private constructor(
    private val webView: WebView
) : SingleOnSubscribe<String>, Disposable {

    /**
     * create returns a bare extractor for callers that subscribe it themselves, while asSingle
     * builds one new extractor per call and shares it across that Single's subscriptions.
     */
    companion object {
        /**
         * Creating HTML extractor to extract HTML from [view]
         */
        @JvmStatic
        fun create(view: WebView) = HTMLExtractor(view)

        @JvmStatic
        fun asSingle(view: WebView): Single<String> = Single.create(HTMLExtractor(view))
    }

    private var disposed = false

    override fun subscribe(emitter: SingleEmitter<String>) {
        // Registering itself first means disposing the subscriber flips the disposed flag that
        // isDisposed reports.
        emitter.setDisposable(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();") {
                emitter.onSuccess(it)
            }
        } else {
            emitter.onSuccess("<html></html>") // Unable to get HTML below API 19 version
        }
    }

    override fun dispose() {
        disposed = true
    }

    override fun isDisposed(): Boolean = disposed
}
