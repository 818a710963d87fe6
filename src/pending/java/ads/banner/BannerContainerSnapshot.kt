/*
 * Records a container by hash codes, together with its banner height, offset and position.
 */
package ads.banner

data class BannerContainerSnapshot(
    val contextHashCode: Int,
    val frameLayoutHashCode: Int,
    val bannerHeight: Int,
    val verticalOffsetPx: Int,
    val bannerPosition: AdRegistration2
)
