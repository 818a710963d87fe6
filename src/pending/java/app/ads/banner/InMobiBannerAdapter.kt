/*
 * Wraps a loaded InMobi banner as a BannerAdBase that places the banner in the container when
 * shown and detaches and destroys it when destroyed. The banner field is set to null on destroy,
 * which makes view null, so a later show returns false.
 */
package app.ads.banner

import ads.banner.BannerAdBase
import ads.banner.BannerContainer
import android.view.View
import android.widget.FrameLayout
import com.lorrafen.brain.test.easy.game.R
import com.inmobi.ads.InMobiBanner
import impression.AdContext
import tracking.AdEventTrackerInput
import utils.ViewUtils

internal class InMobiBannerAdapter(
    banner: InMobiBanner,
    adContext: AdContext,
    trackerInput: AdEventTrackerInput,
    private val container: BannerContainer
) : BannerAdBase(adContext, trackerInput) {

    /**
     * Registering the forwarder here routes clicks on this banner to setState(2).
     */
    private var banner: InMobiBanner? = banner.apply {
        setListener(BannerEventForwarder(this@InMobiBannerAdapter))
    }

    override val view: View?
        get() = banner

    override fun destroy() {
        banner?.apply {
            visibility = View.GONE
            ViewUtils.removeFromParent(this)
            destroy()
        }

        banner = null

        super.destroy()
    }

    override fun show(): Boolean {
        val view = view ?: return false

        // state 1: shown
        return if (setState(1)) {
            val context = container.context
            val resources = context.resources
            val bannerSize = container.presentation

            // The size comes from dimension resources, not from the 728x90 or 320x50 requested at
            // load. The gravity comes from the container's presentation.
            val width = resources.getDimensionPixelSize(R.dimen.easy_banner_width)
            val height = resources.getDimensionPixelSize(R.dimen.easy_banner_height)
            val containerParams =
                FrameLayout.LayoutParams(width, height, bannerSize.gravity)
            container.addChild(view, containerParams)

            view.visibility = View.VISIBLE

            true
        } else {
            false
        }
    }
}
