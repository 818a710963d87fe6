package com.lorrafen.ads.safety.utils

import android.os.Build
import android.webkit.WebView
import io.reactivex.Single

/**
 * Extract html from WebView
 *
 * @return Stream that emits whole html page from webView
 */
internal fun WebView.extractHtml(): Single<String> {
    return Single.create { emitter ->

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // evaluateJavascript exists only from KitKat, so older devices get an empty html
            // skeleton instead.
            emitter.onSuccess("<html></html>")
        } else {
            evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();") {
                // The callback value is JSON-encoded, so the html arrives quoted and escaped.
                emitter.onSuccess(it)
            }
        }

    }
}
