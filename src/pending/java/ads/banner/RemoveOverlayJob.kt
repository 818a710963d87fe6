/*
 * Cancels the overlay coroutine. If an overlay view is still referenced, it posts h_2 with that
 * view to the banner and then clears the reference.
 */
package ads.banner

import com.unity.androidnotifications.h_2

class RemoveOverlayJob(private val container: BannerContainer2) {
    fun run() {
        container.overlayJob?.cancel()
        container.overlayView
            .get()
            ?.also { view ->
                container.bannerView.post(h_2(1, view, container))
                container.overlayView.clear()
            }
    }
}
