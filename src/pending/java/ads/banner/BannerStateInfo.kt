/*
 * Pairs a banner with an integer state code; ContainerStateCollector acts on codes 1, 2 and 3.
 */
package ads.banner

data class BannerStateInfo(
    val state: Int,
    val banner: Banner
)
