/*
 * Counts down a reward timeout in one-second steps, but only while a fragment of the given class
 * is resumed and the web view state is 2. The constructor combines the fragment lifecycle stream
 * with the web view state stream, and each emission either starts a countdown from the remaining
 * seconds or pauses the running one. Pausing keeps the remaining time, so the next start resumes
 * from it. Ticks are pushed to timerObservable, which completes once the count reaches zero.
 * combineLatest emits nothing until both streams have produced a value.
 */
package com.lorrafen.lanvitec.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.lifecycle.fragment.FragmentState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

private const val TIMER_TICK_PERIOD = 1L

internal class RewardTimer(
    activity: FragmentActivity,
    webViewStateObservable: Observable<Int>,
    clazz: Class<*>,
    timeout: Long = 15
) {

    private var timerDisposable: Disposable? = null
    private val createDisposable: Disposable

    private val timerSubject = PublishSubject.create<Long>()

    /**
     * Updated on every tick. For example, with a timeout of 15, a pause after 10 was emitted makes
     * the next start begin at 10, which is emitted again.
     */
    private var remainingTime: Long = timeout

    val timerObservable: Observable<Long>
        get() = timerSubject

    init {
        createDisposable = Observable.combineLatest(
            Lifecycle.asFragmentObservable(activity)
                .filter { clazz.isInstance(it.second) },
            webViewStateObservable,
            // 105: fragment resumed, 2: web view finished
            BiFunction { pair: Pair<Int, Fragment>, progress: Int ->
                if (pair.first == FragmentState.RESUMED && progress == 2) {
                    // After the count has reached 0, this yields 0, so the countdown is never
                    // restarted.
                    remainingTime
                } else {
                    0L
                }
            }
        )
            .doOnNext { initialTime ->
                if (initialTime > 0) {
                    // Any prior timer is disposed first.
                    timerDisposable?.dispose()
                    startRewardTimer(initialTime)
                } else {
                    timerDisposable?.let {
                        if (!it.isDisposed) {
                            LanviTecLog.v("Pause reward timer")
                            it.dispose()
                        }
                    }
                }
            }.subscribe()
    }

    private fun startRewardTimer(initialTime: Long) {
        LanviTecLog.v("Starting reward timer for $initialTime seconds")
        // The first tick fires immediately. Starting from 3, it emits 3, 2, 1, 0; takeWhile stops
        // at 0 only after doOnNext has already published it, and then the subject completes.
        timerDisposable = Observable
            .interval(0, TIMER_TICK_PERIOD, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .map { tick -> initialTime - tick }
            .doOnNext { tick ->
                remainingTime = tick
                // The subject is a PublishSubject, so observers only receive ticks emitted after
                // they subscribe.
                timerSubject.onNext(tick)
                LanviTecLog.v("Remaining time $remainingTime")
            }
            .takeWhile { tick -> tick > 0 }
            .doOnComplete { timerSubject.onComplete() }
            .subscribe()
    }

    fun onDestroy() {
        createDisposable.dispose()
    }
}
