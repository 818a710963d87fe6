/*
 * Watches for screenshots only while the app is in the foreground and logs each one. Application
 * state changes drive this: entering the foreground subscribes a fresh stream over
 * ScreenshotObservable, and entering the background disposes it. An error on the state stream also
 * disposes it. Consecutive identical image URIs are collapsed before the logger is called.
 */
package com.lorrafen.ads.analytics.screenshot

import android.content.ContentResolver
import com.lorrafen.ads.analytics.log.AdsAnalyticsLog
import com.lorrafen.lifecycle.app.ApplicationState
import com.lorrafen.lifecycle.app.ApplicationTracker
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class ScreenshotTracker(
    applicationTracker: ApplicationTracker,
    contentResolver: ContentResolver,
    private val logger: ScreenshotLogger
) {

    private val screenshotObservable = ScreenshotObservable(contentResolver)

    private var screenshotDisposable: Disposable? = null

    init {
        applicationTracker.asObservable(true)
            .subscribe({ state ->
                when (state) {
                    ApplicationState.BACKGROUND -> unregister()
                    ApplicationState.FOREGROUND -> register()
                }
            }, {
                unregister()
                AdsAnalyticsLog.w("Error on Screenshot observer", it)
            })
    }

    private fun register() {
        screenshotDisposable = Observable.create(screenshotObservable)
            .distinctUntilChanged()
            .subscribe { uri ->
                AdsAnalyticsLog.i("New screenshot detected: $uri")
                logger.logScreenshotTaken()
            }
        AdsAnalyticsLog.v("Screenshots observer registered")
    }

    private fun unregister() {
        // Before the first foreground event the disposable is null and this call does nothing.
        screenshotDisposable?.dispose()
        AdsAnalyticsLog.v("Screenshots observer unregistered")
    }
}
