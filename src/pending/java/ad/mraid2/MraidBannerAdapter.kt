/*
 * Loads an MRAID banner from ad markup and manages its lifetime. loadAd checks the parameters and
 * may wrap the markup in a measurement session. It then hands building the view to
 * MraidBannerLoader on the main thread, and the loader stores the view back into banner. The
 * pause, resume, visibility and configure callbacks then act on banner and bannerPreload.
 */
package ad.mraid2

import ad.measure.AdSessionBase
import ad.measure.DelayedCleanup
import ad.measure.ImpressionTask
import ad.measure.MeasuredAdSession
import adconfig.LoadingMode
import adcore.ErrorReporter
import adcore.TaskRunner
import adcore.TrackType
import adutils.MainThread
import android.os.Handler
import android.os.Looper
import app.ads.unified.AdLoader
import app.ads.unified.AdLoadCallback
import app.ads.unified.AdRequestParams
import app.ads.unified.StringListener
import app.ads.unified.SwAdRequestParams
import app.ads.unified.UnifiedAdCallback
import io.bidmachine.ContextProvider
import io.bidmachine.NetworkAdUnit
import io.bidmachine.RendererConfiguration
import java.util.concurrent.atomic.AtomicBoolean
import mraid.MraidView

class MraidBannerAdapter : AdLoader() {

    /**
     * Flipped by the first configure call, so banner.show runs at most once per adapter.
     */
    val destroyed = AtomicBoolean(false)
    /**
     * Written by MraidBannerLoader on the main thread; stays null until the loader runs, or if
     * building the view throws.
     */
    var banner: MraidView? = null
    var bannerPreload: MeasuredAdSession? = null

    override fun loadAd(
        contextProvider: ContextProvider,
        callback: UnifiedAdCallback,
        requestParams: AdRequestParams,
        unifiedMediationParams: StringListener,
        networkAdUnit: NetworkAdUnit
    ) {
        // These are unchecked casts: a callback or request of another type throws
        // ClassCastException here.
        callback as AdLoadCallback
        requestParams as SwAdRequestParams

        val params = AdParams(unifiedMediationParams)
        if (!params.isValid(callback)) return

        // Throws IllegalStateException if the markup is null.
        val creativeAdm = checkNotNull(params.creativeAdm)
        callback.setVisibilitySource(
            if (params.loadingMode == LoadingMode.FullLoad) TrackType.BidMachine else TrackType.All
        )

        val context = contextProvider.applicationContext
        val creativeAdm2 = if (params.useMeasurement) {
            // The session is kept in bannerPreload so pause and resume can reach it; the banner
            // loads the markup returned by overrideAdm, not the raw markup.
            MeasuredAdSession(true).also { bannerPreload = it }.overrideAdm(creativeAdm)
        } else {
            creativeAdm
        }

        MainThread.run(MraidBannerLoader(params, callback, adapter = this, context, creativeAdm2))
    }

    override fun onPause() {
        bannerPreload?.let { preload ->
            // The banner is released on the caller's looper once the measurement session has ended
            TaskRunner.execute(
                DelayedCleanup(
                    preload,
                    {
                        banner?.destroy()
                        banner = null
                    },
                    Handler(Looper.myLooper() ?: Looper.getMainLooper())
                )
            )
            bannerPreload = null
            // Returning here skips the direct destroy below and leaves the banner to the deferred
            // cleanup.
            return
        }
        try {
            banner?.destroy()
        } catch (e: Throwable) {
            ErrorReporter.report(e)
        }
        banner = null
    }

    override fun onResume() {
        val session: AdSessionBase? = bannerPreload
        // compareAndSet makes the impression task run at most once per session, however often the
        // adapter resumes.
        if (session != null && session.impressionStarted.compareAndSet(false, true)) {
            TaskRunner.execute(ImpressionTask(session))
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        MainThread.run { banner?.setAdVisible(visible) }
    }

    override fun configure(configuration: RendererConfiguration?) {
        if (this@MraidBannerAdapter.destroyed.compareAndSet(false, true)) {
            banner?.show(null)
        }
    }
}
