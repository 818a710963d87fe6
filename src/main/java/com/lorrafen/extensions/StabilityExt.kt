package com.lorrafen.extensions

import android.content.Context
import android.os.Process
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * Induce ANR. After [delay] sec it blocks the main thread for a random value between 5 and 29 sec.
 */
fun anr(delay: Long = 2L) {
    // nextInt(30) gives 0..29 and maxOf lifts 0..4 to 5, so the range is 5..29 and 5 comes up six
    // times in thirty.
    val random = maxOf(Random().nextInt(30), 5)

    Completable.timer(delay, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnComplete {
            // blockingAwait runs on the main thread here, which is what freezes the UI.
            Completable.timer(random.toLong(), TimeUnit.SECONDS).blockingAwait()
        }
        .subscribe()
}

/**
 * Induce a crash.
 */
fun crash() {
    1 / 0
}

/**
 * Induce a crash of the WebView render process.
 */
fun crashWebView(context: Context) {
    val webView = WebView(context)
    webView.webViewClient = object : WebViewClient() {
        // Returning true marks the render process loss as handled, so only the renderer dies, not
        // the app.
        override fun onRenderProcessGone(
            view: WebView,
            detail: RenderProcessGoneDetail
        ): Boolean = true
    }
    webView.loadUrl("chrome://crash")
}

fun enableWebViewDebugging() {
    WebView.setWebContentsDebuggingEnabled(true)
}

/**
 * Send [signal] to local process.
 */
fun sendSignal(signal: Int = 5) {
    Process.sendSignal(Process.myPid(), signal)
}
