/*
 * Builds a clickable overlay for the banner once any earlier overlay has been removed. The overlay
 * takes the banner's width, read after that wait, and the full height. It is passed to a runnable
 * posted on the banner view, and the container is relaid out before the overlay is returned.
 */
package ads.banner

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.ironsource.al_2

import ads.log.BannerLog

class DrawOverlayCoroutine(
    private val container: BannerContainerImpl
) {
    suspend fun draw(): View {
        val bannerView = container.bannerView
        container.awaitRemoveOverlay()
        
        BannerLog.debug { 
            "[CC_PROTECT] drawFullBannerOverlay."
        }
        
        val overlayWidth = bannerView.width
        val overlayView = View(container.getContext()).apply {
            layoutParams = FrameLayout.LayoutParams(
                overlayWidth,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Making the view clickable means it consumes the touch events it receives.
            isClickable = true
            isFocusable = true
        }

        bannerView.post(
            al_2(
                1, container, overlayView
            )
        )

        container.relayout()

        return overlayView
    }
}
