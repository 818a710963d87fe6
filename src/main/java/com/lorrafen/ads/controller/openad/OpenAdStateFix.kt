/*
 * Base for ad state fixes that connects an ad's state stream to AdStateFixImpl, with OpenAdLog as
 * its log. In init it subscribes to the states: SHOW_REQUESTED enables, PLAYING calls
 * disableNotShown, and PLAYBACK_ERROR, CLOSED or DESTROYED disable. Every other state is ignored.
 */
package com.lorrafen.ads.controller.openad

import com.lorrafen.ads.controller.openad.log.OpenAdLog
import com.lorrafen.ads.controller.utils.AdStateFixImpl
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.lifecycle.activity.ActivityTracker

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

abstract class OpenAdStateFix(
    activityTracker: ActivityTracker = Lifecycle.asActivityTracker(),
    stateObservable: Observable<Int>
) : AdStateFixImpl(
    activityTracker = activityTracker,
    stateObservable = stateObservable,
    log = OpenAdLog
) {

    private var autoDisposable: Disposable? = null

    init {
        autoDisposable = stateObservable
            .subscribe { state ->
                when (state) {
                    OpenAdState.SHOW_REQUESTED -> enable()
                    OpenAdState.PLAYING -> disableNotShown()
                    OpenAdState.PLAYBACK_ERROR,
                    OpenAdState.CLOSED,
                    OpenAdState.DESTROYED -> disable()
                }
            }
    }

    /**
     * Drops the state subscription before calling the parent's disable, so after any disable,
     * later states, even SHOW_REQUESTED, no longer enable it again.
     */
    override fun disable() {
        autoDisposable?.dispose()
        autoDisposable = null
        super.disable()
    }
}
