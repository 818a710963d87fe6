/*
 * Reads the Adjust SDK's private activity state by reflection and exposes it as an
 * ActivityStateProxy. Construction looks up the instance's activityHandler field and wraps its
 * state at once, or else polls for it in the background and stores the proxy when the state
 * appears. Each getState call first asks the handler, by reflection, to update its state with the
 * current time, then returns the stored proxy.
 */
package com.adjust.sdk

import android.annotation.SuppressLint
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import com.lorrafen.log.BaseLog

internal class ActivityStateProviderImpl(
    private val adjustInstance: AdjustInstance = Adjust.getDefaultInstance(),
    private val logger: BaseLog
) : ActivityStateProvider {
    @Volatile
    private var activityHandler: ActivityHandler? = null

    /**
     * Volatile because the polling subscription writes this from a computation thread while
     * getState reads it on the caller's thread.
     */
    @Volatile
    private var stateProxy: ActivityStateProxy = ActivityStateProxy(ActivityState())

    init {
        tryInitActivityHandler()
        subscribeForActivityUpdates()
    }

    @SuppressLint("CheckResult")
    private fun subscribeForActivityUpdates() {
        val state = activityHandler?.activityState
        if(state != null) {
            stateProxy = ActivityStateProxy(state)
        }
        else {
            // Emits 0 at once, then every 500 ms. Each tick retries the handler lookup, and
            // firstElement ends the poll after the first tick on which the state exists.
            Observable
                .interval(500, 500, TimeUnit.MILLISECONDS, Schedulers.computation())
                .startWith(0L)
                .doOnNext { tryInitActivityHandler() }
                .filter { activityHandler?.activityState != null }
                .map { ActivityStateProxy(activityHandler!!.activityState) }
                .firstElement()
                .subscribe(
                    { proxy -> stateProxy = proxy }
                ) { error -> logger.e("Unable to retrieve activity state proxy $error") }
        }
    }

    private fun tryInitActivityHandler() {
        // Returns early once the handler is found, so reflection on the field only repeats while
        // it is still null.
        if (activityHandler != null) return

        val handlerField = adjustInstance.javaClass.getDeclaredField("activityHandler")
        handlerField.isAccessible = true
        // A null or non-ActivityHandler value leaves the handler null, so a later call tries
        // again.
        activityHandler = handlerField.get(adjustInstance) as? ActivityHandler
    }

    private fun updateActivityState() {
        tryInitActivityHandler()
        val updateActivityStateMethod = activityHandler?.javaClass?.getDeclaredMethod(
            "updateActivityStateI",
            Long::class.java
        )
        updateActivityStateMethod?.isAccessible = true
        // With no handler yet, nothing is invoked and getState returns the proxy as it stands.
        updateActivityStateMethod?.invoke(activityHandler, System.currentTimeMillis())
    }

    override fun getState(): ActivityStateProxy {
        updateActivityState()
        logger.v("Retrieving activity state with time spent: ${stateProxy.timeSpentSeconds}")
        return stateProxy
    }
}
