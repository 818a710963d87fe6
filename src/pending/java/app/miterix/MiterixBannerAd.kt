/*
 * Shows a loaded banner. show places the prepared frame in the container, wires the SDK's events
 * to click and impression notifications, and binds the frame to the spot's view controller.
 * destroy releases the spot and clears the view, after which show returns false. The ad owns its
 * spot once created, so it is the one that must destroy it.
 */
package app.miterix

import adcontext.AdContext
import adevents.AdEventTrackerInput
import ads.banner.AdEventListener
import ads.banner.BannerAdBase
import ads.banner.BannerContainer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import logging.LogHolder
import ui.ViewUtils

class MiterixBannerAd(
    private val container: BannerContainer,
    initView: FrameLayout,
    private val adSpot: InneractiveAdSpot,
    adContext: AdContext,
    adEventTrackerInput: AdEventTrackerInput
) : BannerAdBase(adContext, adEventTrackerInput) {

    /**
     * Null after destroy; show checks it to refuse a released ad.
     */
    override var view: FrameLayout? = initView

    override fun destroy() {
        adSpot.destroy()
        // The view is hidden and detached so it no longer stays in the container's hierarchy after
        // its spot is gone.
        view?.let {
            it.visibility = View.GONE
            ViewUtils.detachFromParent(it)
        }
        view = null
        super.destroy()
    }

    override fun show(): Boolean {
        // Read once into a local so the null check and the later uses see the same view.
        val currentView = view
        if (currentView == null || !isReady) {
            return false
        }

        // Sized to its content and placed by the container's current presentation gravity.
        container.addChild(
            currentView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                container.getPresentation().gravity
            )
        )
        // The cast holds because the loader adds an InneractiveAdViewUnitController to the spot it
        // creates; any other controller type would throw here.
        val controller = adSpot.selectedUnitController as InneractiveAdViewUnitController
        controller.setEventsListener(object :
            InneractiveFullscreenAdEventsListenerWithImpressionData {
            override fun onAdDismissed(adSpot: InneractiveAdSpot?) {
                //ad dismissed
            }

            override fun onAdImpression(adSpot: InneractiveAdSpot) {
                // Impression is reported by the overload carrying ImpressionData
            }

            override fun onAdClicked(adSpot: InneractiveAdSpot) {
                LogHolder.info { "[MiterixBanner] onAdClicked" }
                notifyEvent(AdEventListener.Event.CLICK)
            }

            override fun onAdEnteredErrorState(
                adSpot: InneractiveAdSpot?,
                displayError: InneractiveUnitController.AdDisplayError?
            ) {

            }

            override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?) {

            }

            override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?) {

            }

            // Tags the impression with demand source and creative id when the SDK supplies them;
            // the impression is still reported when the data is null.
            override fun onAdImpression(adSpot: InneractiveAdSpot?, adImpressionData: ImpressionData?) {
                LogHolder.info { "[MiterixBanner] onAdImpression" }
                if (adImpressionData != null) {
                    adImpressionData.demandSource?.let {
                        impression.params.putString("ad_source", it)
                    }

                    adImpressionData.creativeId?.let {
                        impression.params.putString("creativeId", it)
                    }
                }

                notifyEvent(AdEventListener.Event.IMPRESSION)
            }

        })
        controller.bindView(currentView)
        currentView.visibility = View.VISIBLE
        return true
    }
}
