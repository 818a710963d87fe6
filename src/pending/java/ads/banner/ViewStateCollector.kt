/*
 * Applies protection view states to the container. NoOverlay waits for any overlay to be removed.
 * FullOverlay builds a full overlay on the main dispatcher. ZoneOverlay reads a position and width
 * from the state, measures the banner view, and draws a zoned overlay on the main dispatcher.
 */
package ads.banner

import android.view.View

import androidx.compose.foundation.gestures.g2
import androidx.compose.foundation.gestures.h2_2
import androidx.window.layout.a_2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ads.protection.ViewState

class ViewStateCollector(
    private val container: BannerContainerImpl
) {
    suspend fun collect(viewState: ViewState) {
        when (viewState) {
            ViewState.NoOverlay -> {
                container.awaitRemoveOverlay()
            }
            
            is ViewState.FullOverlay -> {
                withContext(Dispatchers.Main) {
                    val overlayDrawer = DrawOverlayCoroutine(container)
                    overlayDrawer.draw()
                }
            }
            
            is ViewState.ZoneOverlay -> {
                val listener = container.listenerRef
                // The zone state is dropped when there is no current banner or the banner has no
                // view.
                var adView: View? = listener.get()?.bannerView
                
                adView?.let { view ->
                    val position = g2(viewState, 2)
                    val width = h2_2(viewState, 2)
                    val bannerWidth = a_2(view, 1)
                    
                    // Only the drawing switches to Dispatchers.Main, because views must be changed
                    // on the main thread. The values above are computed on the caller's
                    // dispatcher.
                    withContext(Dispatchers.Main) {
                        container.drawZonedBannerOverlayJob(bannerWidth, position, width)
                    }
                }
            }
        }
    }
}
