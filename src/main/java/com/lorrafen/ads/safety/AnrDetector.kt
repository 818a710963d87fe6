/*
 * Reports a stalled main thread as an Observable<Unit>. Once a second a frame callback is posted
 * to the main thread, and each frame restarts a debounce window. If no frame arrives for the whole
 * threshold, the debounce fires. Subscribing through Observable.create starts both streams, and
 * disposing the emitter stops them.
 */
package com.lorrafen.ads.safety

import android.os.Debug
import android.view.Choreographer
import com.lorrafen.ads.log.AdsLog
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Seconds without a frame before a hang is reported.
 */
private const val DEFAULT_ANR_THRESHOLD_SECONDS = 5L

/**
 * Detects ANR by Choreographer frame callbacks analyze
 * @param anrThresholdSeconds threshold to consider hang as ANR
 */
class AnrDetector(
    private val anrThresholdSeconds: Long = DEFAULT_ANR_THRESHOLD_SECONDS
) : ObservableOnSubscribe<Unit>, Disposable {

    private val anrDetector: PublishSubject<Long> = PublishSubject.create()
    private val disposable = CompositeDisposable()

    /**
     * Runs on the main thread at the next frame; the frame time only restarts the debounce window
     * and is never read.
     */
    private val frameCallback: Choreographer.FrameCallback = Choreographer.FrameCallback {
        anrDetector.onNext(it)
    }

    private fun attachToChoreographer(emitter: ObservableEmitter<Unit>) {
        // With a debugger attached nothing is scheduled, so the stream never emits.
        if (Debug.isDebuggerConnected()) return
        val choreographerTick = Observable
            .interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Choreographer.getInstance().postFrameCallback(frameCallback)
            }
        disposable.add(choreographerTick)

        // With 5 seconds, frames arriving about once a second keep resetting the window, while a
        // main thread blocked for 5 seconds lets it fire.
        val anrDetectorTrigger = anrDetector
            .toFlowable(BackpressureStrategy.MISSING)
            .debounce(anrThresholdSeconds, TimeUnit.SECONDS)
            .subscribe {
                AdsLog.e("ANR Detected")
                emitter.onNext(Unit)
            }
        disposable.add(anrDetectorTrigger)
    }

    override fun subscribe(emitter: ObservableEmitter<Unit>) {
        // Disposing the downstream subscription disposes both inner streams through this object.
        emitter.setDisposable(this)
        this.attachToChoreographer(emitter)
    }

    override fun dispose() {
        disposable.dispose()
    }

    override fun isDisposed(): Boolean {
        return disposable.isDisposed
    }
}
