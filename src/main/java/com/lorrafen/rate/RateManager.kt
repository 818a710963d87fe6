/*
 * Runs the rate prompt as a single module instance built and returned by the companion's
 * ModuleHolder. On creation it subscribes to the shared Config stream and swaps in each new
 * RateConfig. showDialog gates on that config and on persisted RateSettings, bumps the persisted
 * call count, and asks the settings whether this call is due. If it is, the prompt opens
 * RateActivity on top of the resumed activity, counts the view, logs analytics and emits
 * STATE_SHOWN. showDialogInternal then builds the actual dialog, handing the same settings, logger
 * and subject to its listener so later states reach the same subscribers.
 */
package com.lorrafen.rate

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.lorrafen.config.Config
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.rate.analytics.RateEvent
import com.lorrafen.rate.analytics.RateLogger
import com.lorrafen.rate.config.NullRateConfig
import com.lorrafen.rate.config.RateConfig
import com.lorrafen.rate.config.RateConfigAdapter
import com.lorrafen.rate.config.RateConfigImpl
import com.lorrafen.rate.config.RateDataConfig
import com.lorrafen.rate.log.RateLog
import com.lorrafen.rate.settings.RateSettings
import com.lorrafen.rate.settings.RateSettingsImpl
import com.lorrafen.rate.ui.RateActivity
import com.lorrafen.rate.ui.RateDialog
import com.lorrafen.rate.ui.RateDialogListenerImpl
import com.lorrafen.utils.ModuleHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Rate manager. Used to show rate dialog.
 */
class RateManager
private constructor(context: Context) : RateApi {

    // Built from the application context so the persisted settings never hold on to whichever
    // context was passed to init.
    private val settings: RateSettings = RateSettingsImpl(context.applicationContext)
    private val logger: RateLogger
    // Volatile because updateRateConfig writes it on a computation thread while showDialog and
    // showDialogInternal read it on the caller's thread; until the first emission it is a
    // NullRateConfig.
    @Volatile
    private var config: RateConfig = NullRateConfig()
    // A PublishSubject does not replay, so subscribers only receive states emitted after they
    // subscribe.
    private val callbackSubject: PublishSubject<Int> = PublishSubject.create()

    init {
        logger = RateLogger(settings)
        // Errors on the config stream are only logged, and the last config received stays in use.
        Config.getInstance()
            .asConfigObservable(RateConfigImpl::class.java, RateConfigAdapter())
            .subscribeOn(Schedulers.computation())
            .doOnNext(::updateRateConfig)
            .subscribe({ }, { RateLog.e("Error on config update", it) })

        RateLog.d("Rate module is initialized")
    }

    /**
     * Update current rate config
     */
    private fun updateRateConfig(newRateConfig: RateConfig) {
        config = newRateConfig
        RateLog.v("Rate config updated $config")
    }

    /**
     * Shows rate dialog if needed.
     *
     * @return true if rate dialog can be shown
     */
    override fun showDialog(): Boolean {
        if (!config.isEnabled) {
            RateLog.v("Unable to create rate dialog: disabled in config")
            return false
        }

        if (settings.isRateDisabled) {
            RateLog.v("Unable to create rate dialog: functionality completed")
            return false
        }

        // Incremented before needToShowRateDialog so the check sees this call; it counts every
        // call that passes the two gates, whether or not a dialog follows.
        settings.rateCount++

        return if (settings.needToShowRateDialog(config).not()) {
            RateLog.d("Rate dialog was skipped, rateCount = ${settings.rateCount}")
            false
        } else {
            // Can still return false when no activity is resumed, after rateCount has already been
            // bumped.
            showRateDialogActivity()
        }
    }

    // Same gates and counting as showDialog(), but the launch is deferred; it returns true as soon
    // as the timer is scheduled, whatever the later launch does.
    @Deprecated("will be removed in next release")
    override fun showDialog(delay: Long): Boolean {
        if (!config.isEnabled) {
            RateLog.v("Unable to create rate dialog: disabled in config")
            return false
        }

        if (settings.isRateDisabled) {
            RateLog.v("Unable to create rate dialog: functionality completed")
            return false
        }

        settings.rateCount++

        return if (settings.needToShowRateDialog(config).not()) {
            RateLog.d("Rate dialog was skipped, rateCount = ${settings.rateCount}")
            false
        } else {
            // Observable.timer runs on RxJava's computation scheduler, so the hop to the main
            // thread is needed before touching the activity.
            Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { showRateDialogActivity() }
                .subscribe()
            true
        }
    }

    /**
     * Subscribe to callback events.
     */
    override fun asObservable(): Observable<Int> {
        return callbackSubject
    }

    /**
     * Start rate activity.
     */
    private fun showRateDialogActivity(): Boolean {
        val resumedActivity: Activity? = Lifecycle.asActivityTracker().resumedActivity
        return if (resumedActivity == null) {
            RateLog.v("Unable to create rate dialog: resumed activity is null")
            false
        } else {
            // Counted before the launch; this setter also stores the current rateCount as the last
            // impression, which shifts the next schedule in needToShowRateDialog.
            settings.rateViewCount++
            logger.logRateEvent(RateEvent.rate_popup_shown, config.version.toString())
            RateLog.d("Rate dialog was shown")

            // With limit 3, the third shown dialog sets the flag, so every later showDialog stops
            // at the isRateDisabled gate.
            if (settings.rateViewCount >= config.limit) {
                settings.isRateDisabled = true
                RateLog.v("Rate functionality disabled: limit reached")
            }

            val intent = Intent(
                resumedActivity,
                RateActivity::class.java
            )
            // A negative request code makes this behave like startActivity, so no result comes
            // back to the resumed activity.
            resumedActivity.startActivityForResult(intent, -1, null)
            // Emitted synchronously on the calling thread, right after the launch request.
            callbackSubject.onNext(RateCallback.STATE_SHOWN)
            true
        }
    }

    /**
     * Show rate dialog.
     */
    internal fun showDialogInternal(activity: Activity) {
        // Read once so the cast and the version refer to the same config even if an update lands
        // meanwhile.
        val config = this.config
        // The cast requires the current config to implement RateDataConfig, otherwise it throws
        // ClassCastException.
        val dialog = RateDialog.create(
            activity,
            config as RateDataConfig,
            RateDialogListenerImpl(settings, logger, callbackSubject, config.version.toString())
        )

        dialog.show()
    }

    companion object : ModuleHolder<RateManager, Context>(
        { RateManager(it) }
    ) {
        @JvmStatic
        override fun init(arg: Context): RateManager {
            return super.init(arg)
        }

        @JvmStatic
        override fun getInstance(): RateManager {
            return super.getInstance()
        }
    }
}
