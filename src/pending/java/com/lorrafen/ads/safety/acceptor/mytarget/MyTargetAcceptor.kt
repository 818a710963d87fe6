/*
 * Records the click destination of the current myTarget banner, interstitial or rewarded ad by
 * reading private SDK fields through reflection. Banner lookups start from a given view, get a web
 * view from the inherited extractWebView and scan the JSON text held in one of its fields.
 * Fullscreen lookups take the first resumed activity from the Lifecycle tracker and read click
 * data from its engine. Any identifier found is URL-encoded and put into the storage router as a
 * SafetyInfoImpl tagged with the ad type and "mytarget". Each lookup is a fire-and-forget Rx chain
 * capped at 500 ms, whose errors are logged and then swallowed.
 */
package com.lorrafen.ads.safety.acceptor.mytarget

import android.app.Activity
import android.os.SystemClock
import android.view.View
import com.lorrafen.ads.safety.acceptor.WebViewAcceptor
import com.lorrafen.ads.safety.log.SafetyLog
import com.lorrafen.ads.safety.model.SafetyInfoImpl
import com.lorrafen.ads.safety.storage.SafetyInfoStorageRouter
import com.lorrafen.lifecycle.Lifecycle
import com.my.target.cn
import com.my.target.common.MyTargetActivity
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * These keys are searched in the banner's JSON text in this order of preference: bundle_id, then
 * domain, then trackingLink.
 */
private const val BUNDLE_ID = "bundle_id"
private const val DOMAIN = "domain"
private const val TRACKING_LINK = "trackingLink"

open class MyTargetAcceptor(private val storage: SafetyInfoStorageRouter) : WebViewAcceptor() {

    /**
     * Subscribes at once and keeps no Disposable, so the lookup cannot be cancelled; it ends on
     * success, on the 500 ms timeout, or on an error that is only logged.
     */
    @Suppress("UNCHECKED_CAST")
    fun findBannerInfo(bannerView: View) {
        SafetyLog.d("Attempt to extract BANNER HTML")
        var start = SystemClock.elapsedRealtime()
        // Only the first JSONObject-typed field declared directly on the web view's runtime class
        // is read, since declaredFields skips superclasses; with no such field an empty JSONObject
        // is serialized instead.
        extractWebView(bannerView)
                .map { webView ->
                    webView.javaClass.declaredFields
                            .filter { it.type == JSONObject::class.java }
                            .take(1)
                            .map {
                                // Without isAccessible, get() on a private field throws
                                // IllegalAccessException, which would end the chain through
                                // doOnError.
                                it.isAccessible = true
                                it.get(webView) as JSONObject
                            }
                            .firstOrNull()
                            ?: JSONObject()
                }.map { it.toString() }
                .doOnSuccess {
                    var identifier = extractObjectProperty(it, BUNDLE_ID, "\"")
                    // If bundle_id gives nothing, domain is tried when that word appears anywhere
                    // in the text, otherwise trackingLink.
                    if (identifier.isEmpty()) {
                        if (it.contains(DOMAIN)) {
                            identifier = extractObjectProperty(it, DOMAIN, "\"")
                        } else if (it.contains(TRACKING_LINK)) {
                            identifier = extractObjectProperty(it, TRACKING_LINK, "\"")
                        }
                    }
                    if (identifier.isNotEmpty()) {
                        val clickUrlEncoded =
                                URLEncoder.encode(identifier, Charsets.UTF_8.name())
                        storage.put(
                                SafetyInfoImpl(
                                        "banner",
                                        "",
                                        clickUrlEncoded,
                                        "mytarget"
                                )
                        )
                    }
                }.observeOn(Schedulers.computation())
                .doOnSuccess {
                    SafetyLog.d("Extract BANNER JSON took ${SystemClock.elapsedRealtime() - start}ms (inc. search time)")
                    start = SystemClock.elapsedRealtime()
                    SafetyLog.d("Parsing BANNER JSON took ${SystemClock.elapsedRealtime() - start}ms")
                }
                .ignoreElement()
                .doOnComplete {
                    SafetyLog.d("ClickUrl search for BANNER complete")
                }
                .timeout(500, TimeUnit.MILLISECONDS)
                .doOnError {
                    // The timeout sits after ignoreElement, so it bounds the whole chain, search
                    // included; an overrun raises TimeoutException, which is logged here before
                    // onErrorComplete turns it into completion.
                    onExtractionException("banner", it)
                }
                .onErrorComplete()
                .subscribe()
    }

    fun findInterstitialInfo() {
        findFullscreenAdClickUrl("interstitial")
                .subscribe()
    }

    open fun findRewardedInfo() {
        findFullscreenAdClickUrl("rewarded")
                .subscribe()
    }

    @Suppress("UNCHECKED_CAST")
    private fun findFullscreenAdClickUrl(
            adType: String
    ): Completable {
        SafetyLog.d("Attempt to extract $adType HTML")
        // The chain is returned unsubscribed so both fullscreen entry points share it; observeOn
        // here moves the reflection onto a computation thread before it runs.
        return extractMyTargetActivity()
                .observeOn(Schedulers.computation())
                .doOnSuccess { myTargetActivity ->

                    val activityEngineImpl =
                            myTargetActivity.javaClass.declaredFields
                                    .filter { it.type == MyTargetActivity.ActivityEngine::class.java }
                                    .take(1)
                                    .map {
                                        it.isAccessible = true
                                        it.get(myTargetActivity) as MyTargetActivity.ActivityEngine
                                    }
                    // The engine keeps its click data in the SDK's obfuscated field "ba"
                    val clickDataListMap = activityEngineImpl.map { eng ->
                        runCatching {
                            // runCatching turns a missing field or failed cast into null instead
                            // of failing the chain.
                            eng.javaClass
                                    .getDeclaredField("ba")
                                    .run {
                                        isAccessible = true
                                        get(eng) as cn
                                    }
                        }.getOrNull()
                    }

                    // The list holds at most one engine, so index 0 is the only candidate; an
                    // empty list or a null entry stores nothing.
                    val clickData = clickDataListMap.getOrNull(0)
                    if (clickData != null) {
                        val clickUrl = clickData.trackingLink ?: ""
                        val bundleId = clickData.bundleId ?: ""
                        when {
                            // trackingLink takes priority over bundleId; if both are null or
                            // empty, nothing is stored.
                            clickUrl.isNotEmpty() -> {
                                val clickUrlEncoded =
                                        URLEncoder.encode(clickUrl, Charsets.UTF_8.name())
                                storage.put(
                                        SafetyInfoImpl(
                                                adType,
                                                "",
                                                clickUrlEncoded,
                                                "mytarget"
                                        )
                                )
                            }
                            bundleId.isNotEmpty() -> {
                                val clickUrlEncoded = URLEncoder.encode(bundleId, Charsets.UTF_8.name())
                                storage.put(
                                        SafetyInfoImpl(
                                                adType,
                                                "",
                                                clickUrlEncoded,
                                                "mytarget"
                                        )
                                )
                            }
                        }
                    }
                }.ignoreElement()
                .doOnComplete {
                    SafetyLog.d("ClickUrl search for $adType complete")
                }
                .timeout(500, TimeUnit.MILLISECONDS)
                .doOnError {
                    onExtractionException(adType, it)
                }
                .onErrorComplete()
    }

    private fun extractMyTargetActivity(): Maybe<Activity> {
        // Only the first resumed activity emitted is considered; if the stream completes without
        // one, singleOrError fails with NoSuchElementException, and a non-MyTargetActivity makes
        // the Maybe complete empty.
        return Lifecycle.asActivityTracker()
                .asResumedActivityObservable()
                .take(1L)
                .singleOrError()
                .filter { it is MyTargetActivity }
    }

    private fun onExtractionException(adType: String, exception: Throwable) {
        // Timeouts are logged at debug level with only their message, while every other failure is
        // logged as an error with the throwable attached.
        if (exception is TimeoutException) {
            SafetyLog.d("Error on $adType clickUrl extraction\n${exception.localizedMessage}")

        } else {
            SafetyLog.e("Error on $adType clickUrl extraction", exception)
        }
    }
}
