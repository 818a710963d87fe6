/*
 * Loads an ad from a string map and displays it by launching EasyAdActivity. show stores the
 * listener and subscribes to activity tracker events so that the first EasyAdActivity reported
 * with state 100 receives this ad through setAd. Only then does it start the activity, so an event
 * from that activity cannot be emitted before anyone listens. The listener callbacks are forwarded
 * to the caller's listener while one is set. destroy disposes pending subscriptions and drops the
 * listener, after which the callbacks do nothing.
 */
package com.lorrafen.ads.safety.easyad

import android.content.Context
import android.content.Intent
import com.lorrafen.SampleApi
import com.lorrafen.ads.safety.easyad.config.EasyAdConfig
import com.lorrafen.ads.safety.easyad.config.EasyAdConfigDeserializer
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.lifecycle.activity.ActivityTracker

@SampleApi
class EasyAd private constructor(
    val config: EasyAdConfig,
    private val activityTracker: ActivityTracker,
) : EasyAdListener {

    companion object {

        private val configDeserializer = EasyAdConfigDeserializer()

        @JvmStatic
        fun load(data: Map<String, String>): EasyAd {
            return EasyAd(
                config = configDeserializer.deserialize(data),
                activityTracker = Lifecycle.asActivityTracker()
            )
        }
    }

    /**
     * Null until show runs and again after destroy.
     */
    private var listener: EasyAdListener? = null

    /**
     * Each show adds one disposer, so repeated calls keep every earlier subscription until
     * destroy.
     */
    private val subscriptionDisposers = mutableListOf<() -> Unit>()

    //region Lifecycle
    fun show(context: Context, listener: EasyAdListener) {
        this.listener = listener

        // Hand this ad to the first EasyAdActivity reported with state 100
        val subscription = activityTracker
            .asObservable()
            .filter { activityTrackerEvent ->
                activityTrackerEvent.first == 100 && activityTrackerEvent.second is EasyAdActivity
            }
            .firstOrError()
            .doOnSuccess { activityTrackerEvent ->
                val activity: EasyAdActivity = activityTrackerEvent.second as EasyAdActivity
                // Because of firstOrError, only the first matching activity gets this ad.
                activity.setAd(this)
            }
            .subscribe()
        subscriptionDisposers.add { subscription.dispose() }

        val intent = Intent(context, EasyAdActivity::class.java)
        context.startActivity(intent, null)
    }
    //endregion

    //region EasyAdListener
    override fun onAdShown() {
        listener?.onAdShown()
    }

    override fun onAdClicked() {
        listener?.onAdClicked()
    }

    override fun onAdClosed() {
        listener?.onAdClosed()
    }
    //endregion

    //region Destroy
    fun destroy() {
        subscriptionDisposers.forEach { it() }
        subscriptionDisposers.clear()
        listener = null
    }
    //endregion
}
