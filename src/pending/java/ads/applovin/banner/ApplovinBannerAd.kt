/*
 * Wraps a loaded mediation banner so the shared banner lifecycle can show it and tear it down.
 * show first checks readiness: for impressions whose network is in the filter it uses
 * checkDalvaVel, and for others it uses the result of notifying a SHOW event. Only after that
 * check passes is the view attached to the container, a click and display listener installed and
 * the view made visible. Display callbacks pass the impression to the composite listener before
 * notifying SHOW. destroy releases the SDK view, detaches the banner view and clears the
 * reference, so any later show returns false.
 */
package ads.applovin.banner

import ad.LogHolder
import ads.banner.BannerAdBase
import ads.banner.BannerContainer
import ads.banner.EventTrackerAction
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads.listeners.MaxAdViewListenerAdapter
import app.ads.listeners.NetworkFilter
import app.network.applovin.CompositeAdImpressionListener
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView
import com.lorrafen.ads.AdNetwork
import ads.impression.AdContext
import ui.ViewUtils
import ads.tracking.AdEventTrackerInput
import java.util.logging.Level

/**
 * Applovin mediation implementation for [BannerAdBase].
 */
internal class ApplovinBannerAd(
    private val container: BannerContainer,
    private var bannerView: MaxAdView?,
    private val adView: MaxAdView,
    context: AdContext,
    trackerInput: AdEventTrackerInput
) : BannerAdBase(context, trackerInput) {

    /**
     * Impressions from networks in this set take the checkDalvaVel path in show instead of the
     * SHOW notification.
     */
    private val networkFilter = NetworkFilter(
        setOf(
            AdNetwork.Miterix.adProvider
        )
    )

    private val dalvaVelHelper = CompositeAdImpressionListener()

    /**
     * Returns null once destroy has run.
     */
    override fun getView(): View? {
        return bannerView
    }

    override fun show(): Boolean {
        // After destroy the reference is null, so show fails without touching the container.
        val bannerView = bannerView ?: return false

        val isReady = if (networkFilter.containsNetwork(impression)) {
            checkDalvaVel()
        } else {
            notifyEvent(EventTrackerAction.SHOW)
        }

        if (!isReady) {
            return false
        }

        // The view keeps its wrap-content size, and its position comes from the gravity of the
        // container's presentation.
        container.addChild(
            bannerView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                container.getPresentation().gravity
            )
        )
        // Replaces the listener set during loading, so from here on the view reports clicks and
        // displays to this ad.
        adView.setListener(object : MaxAdViewListenerAdapter() {

            override fun onAdClicked(ad: MaxAd) {
                val log = LogHolder.logger
                if (log.enabled) {
                    log.logger.log(Level.INFO, "[ApplovinBanner] onAdClicked")
                }
                notifyEvent(EventTrackerAction.CLICK)
            }

            override fun onAdDisplayed(ad: MaxAd) {
                val log = LogHolder.logger
                if (log.enabled) {
                    log.logger.log(Level.INFO, "[ApplovinBanner] onAdImpression")
                }

                // The impression goes to the composite listener before the SHOW event is tracked.
                dalvaVelHelper.onAdImpression(ad, impression)
                notifyEvent(EventTrackerAction.SHOW)
            }
        })

        bannerView.visibility = View.VISIBLE
        return true
    }

    override fun destroy() {
        adView.destroy()
        // The view is hidden and removed from its parent so the container no longer shows it.
        bannerView?.run {
            visibility = View.GONE
            ViewUtils.removeFromParent(this)
        }
        // Cleared so that getView returns null and show returns false afterwards.
        bannerView = null
        super.destroy()
    }

}
