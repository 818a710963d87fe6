/*
 * Draws a clickable overlay over part of the banner, with a width set as a percentage of an anchor
 * view's width. run first removes any existing overlay and logs the configured place and zone. It
 * then launches a coroutine in the container's scope and stores it as overlayJob. That coroutine
 * waits on the main thread for the anchor's global layout to produce a width and builds the
 * overlay view. It then posts OverlayPositioner to the banner and asks the container to relayout.
 */
package ads.banner

import android.view.View
import android.widget.FrameLayout
import androidx.window.layout.a_2
import java.util.logging.Level
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import m5.BannerPlace
import r5.LogRegistry

class DrawZonedBannerOverlayJob(
    private val container: BannerContainer2,
    private val anchorView: a_2,
    private val configProvider: () -> BannerPlace,
    private val zoneProvider: () -> Float
) {
    suspend fun run() {
        // Removal comes first, so an earlier overlay and its job are gone before the new job is
        // stored.
        container.awaitRemoveOverlay()
        val log = LogRegistry.log
        val level = Level.FINE
        if (log.enabled) {
            log.logger.log(
                level,
                "[CC_PROTECT] drawZonedBannerOverlay: config [place = ${configProvider().name}, zone = ${zoneProvider()}]"
            )
        }
        val anchor = anchorView.c as View
        container.overlayJob = container.scope.launch {
            val banner = container.bannerView
            // The banner width is read when the coroutine starts, before it waits for the anchor.
            val bannerWidth = banner.width

            val anchorWidth = withContext(Dispatchers.Main) {
                async {
                    suspendCancellableCoroutine<Int> { cont ->
                        val listener = LayoutWaiter(anchor, cont)
                        anchor.viewTreeObserver.addOnGlobalLayoutListener(listener)
                        // If the job is cancelled, for example by RemoveOverlayJob, the layout
                        // listener is removed from the anchor's observer.
                        cont.invokeOnCancellation(ListenerRemover(anchor, listener))
                    }
                }.await()
            }

            // The zone is a percentage of the anchor width. An anchor 1080 px wide with zone 25
            // gives 270 px, rounded to the nearest pixel.
            val overlayWidth = (anchorWidth / 100f * zoneProvider().toFloat()).roundToInt()

            val overlay = View(container.getContext()).apply {
                // A height of -1 is MATCH_PARENT.
                layoutParams = FrameLayout.LayoutParams(overlayWidth, -1)
                // A clickable view consumes the touches that land on it.
                isClickable = true
                isFocusable = true
            }

            // Posting to the banner runs the positioning on the main thread after the work already
            // queued on the banner.
            banner.post(
                OverlayPositioner(
                    overlay,
                    configProvider,
                    bannerWidth,
                    anchorWidth,
                    overlayWidth,
                    anchor,
                    container
                )
            )
            container.relayout()
        }
    }
}
