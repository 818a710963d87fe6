/*
 * Declares banner layout operations: height queries and measuring, showing by id and position,
 * hiding, pausing and resuming.
 */
package ads.banner

import androidx.annotation.Px

interface BannerLayoutController {
    @Px
    fun getBannerHeight(): Int

    fun hide()

    @Px
    fun measureHeight(@Px height: Int): Int

    fun pause()

    fun resume()

    fun showBanner(
        bannerId: String,
        position: AdRegistration2,
        @Px bannerHeight: Int
    )
}
