/*
 * This runnable sets a zone overlay's horizontal position, adds it to the container's banner view,
 * stores it weakly as the container's overlay and routes its clicks to HideZoneClickListener.
 * Because it changes views, it belongs on the main thread.
 */
package ads.banner

import android.view.View

import androidx.compose.foundation.gestures.g2

import java.lang.ref.WeakReference

import ads.log.BannerLog
import ads.overlay.OverlayPlacement

class OverlayPositioner(
    private val view: View,
    private val positionProvider: g2,
    private val containerWidth: Int,
    private val bannerWidth: Int,
    private val overlayWidth: Int,
    private val bannerView: View,
    private val container: BannerContainerImpl
) : Runnable {
    override fun run() {
        // RIGHT aligns the overlay with the right edge of a banner centred in the container. With
        // container 1080, banner 720 and overlay 100, that gives 1800/2 - 100 = 800. CENTER gives
        // 540 - 50 = 490, and LEFT reuses the banner's own left.
        val xPos = when (positionProvider() as OverlayPlacement) {
            OverlayPlacement.RIGHT -> (containerWidth + bannerWidth) / 2 - overlayWidth
            OverlayPlacement.LEFT -> bannerView.left
            OverlayPlacement.CENTER -> containerWidth / 2 - overlayWidth / 2
        }.toFloat()

        BannerLog.debug {
            "[CC_PROTECT] apply protection: [containerWidth = " +
                    "${containerWidth}px, bannerWith = ${bannerWidth}px, overlayWidth = ${overlayWidth}px, xPos = ${xPos}px]"
        }

        view.x = xPos

        container.bannerView.addView(view)
        container.overlayView = WeakReference(view)
        view.setOnClickListener(
            HideZoneClickListener(
                container
            )
        )
    }
}
