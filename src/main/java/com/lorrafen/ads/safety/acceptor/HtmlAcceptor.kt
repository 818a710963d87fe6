/*
 * Pulls the HTML out of an ad's WebView, passes it to the subclass's parseHTML, and then drops the
 * outcome. Banners search the given view through the inherited extractWebView. Interstitial and
 * rewarded ads instead take a resumed activity and watch its content view for a WebView. Both
 * paths parse on the computation scheduler and share a 500 ms limit. They send any failure to
 * onExtractionException before completing, so callers never see an error.
 */
package com.lorrafen.ads.safety.acceptor

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import com.lorrafen.ads.isClientActivity
import com.lorrafen.ads.safety.log.SafetyLog
import com.lorrafen.ads.safety.utils.WebViewOnLayoutObserver
import com.lorrafen.ads.safety.utils.extractHtml
import com.lorrafen.lifecycle.Lifecycle
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Base acceptor of safety info from HTML pages
 */
abstract class HtmlAcceptor : WebViewAcceptor() {

    /**
     * Find [SafetyInfo] in [bannerView] HTML and report result.
     */
    fun findBannerInfo(bannerView: View) {
        SafetyLog.d("Attempt to extract BANNER HTML")
        // One variable covers both timings: it first measures search plus extraction, then
        // doOnSuccess resets it so the second log line times parsing alone.
        var tStart = SystemClock.elapsedRealtime()
        // The subscription is not kept. The 500 ms timeout below is applied after parsing, so it
        // spans search, extraction and parsing together; a slow parse also ends in
        // onExtractionException.
        extractWebView(bannerView)
            .flatMap { it.extractHtml() }
            .observeOn(Schedulers.computation())
            .doOnSuccess { html ->
                SafetyLog.d("Extract BANNER HTML(${html.length}) took ${SystemClock.elapsedRealtime() - tStart}ms (inc. search time)")
                tStart = SystemClock.elapsedRealtime()
                parseHTML(adType = "banner", html = html)
                SafetyLog.d("Parsing BANNER HTML(${html.length}) took ${SystemClock.elapsedRealtime() - tStart}ms")
            }
            .ignoreElement()
            .doOnComplete { SafetyLog.d("ClickUrl search for BANNER complete") }
            .timeout(500, TimeUnit.MILLISECONDS)
            .doOnError { onExtractionException("banner", it) }
            .onErrorComplete()
            .subscribe()
    }

    /**
     * Find [SafetyInfo] in interstitial HTML and report result.
     */
    fun findInterstitialInfo() {
        // Each call starts a new search and returns without waiting for it. The Completable it
        // subscribes to never errors, because findFullscreenAdClickUrl ends in onErrorComplete.
        findFullscreenAdClickUrl(adType = "interstitial")
            .subscribe()
    }

    /**
     * Find [SafetyInfo] in rewarded HTML and report result.
     */
    fun findRewardedInfo() {
        findFullscreenAdClickUrl(adType = "rewarded")
            .subscribe()
    }

    /**
     * Perform search of fullscreen ad HTML in the first resumed activity's
     * [android.R.id.content] [android.view.ViewGroup]
     *
     * @param adType One of the predefined ad types {"banner", "interstitial", "rewarded"}
     */
    private fun findFullscreenAdClickUrl(adType: String): Completable {
        SafetyLog.d("Attempt to extract $adType HTML")
        var tStart = SystemClock.elapsedRealtime()
        return extractFullScreenAdHtml()
            .observeOn(Schedulers.computation())
            .doOnSuccess { html ->
                SafetyLog.d("Extract $adType HTML(${html.length}) took ${SystemClock.elapsedRealtime() - tStart}ms (inc. search time)")
                tStart = SystemClock.elapsedRealtime()
                parseHTML(adType = adType, html = html)
                SafetyLog.d("Parsing $adType HTML(${html.length}) took ${SystemClock.elapsedRealtime() - tStart}ms")
            }
            .ignoreElement()
            .doOnComplete { SafetyLog.d("ClickUrl search for $adType complete") }
            .timeout(500, TimeUnit.MILLISECONDS)
            .doOnError { onExtractionException(adType, it) }
            .onErrorComplete()
    }

    private fun extractFullScreenAdHtml(): Single<String> {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // Only the first resumed activity is used. If it is a client activity, the filter leaves
        // the Maybe empty, and flatMapSingle then fails with NoSuchElementException, which reaches
        // onExtractionException.
        return Lifecycle.asActivityTracker()
            .asResumedActivityObservable()
            .take(1)
            .singleOrError()
            .filter { activity -> !activity.isClientActivity() }
            .map { activity -> activity.findViewById<View>(android.R.id.content) as ViewGroup }
            .flatMapSingle { contentView ->
                WebViewOnLayoutObserver.createAsSingle(contentView)
            }
            .doOnSuccess { SafetyLog.d("Search Fullscreen WebView took ${SystemClock.elapsedRealtime() - elapsedRealtime}ms") }
            .flatMap { webView ->
                webView.extractHtml()
            }
    }

    /**
     * Callback that is invoked every time search for [SafetyInfo] is unsuccessful.
     */
    private fun onExtractionException(adType: String, exception: Throwable) {
        // Timeouts get a debug line with only their message. Every other failure, such as the
        // NoSuchElementException from a client activity, is logged as an error with the throwable.
        if (exception is TimeoutException) {
            SafetyLog.d("Error on $adType clickUrl extraction\n${exception.localizedMessage}")
        } else {
            SafetyLog.e("Error on $adType clickUrl extraction", exception)
        }
    }

    /**
     * Parse [html] content of [adType] ad and report safety info.
     */
    protected abstract fun parseHTML(adType: String, html: String)
}
