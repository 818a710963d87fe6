/*
 * Maps HyBid impression, click and dismiss callbacks onto the owner's reportEvent codes 2, 3 and
 * 4. The load callbacks are left as no-ops.
 */
package app.ads.hybid

internal class InterstitialEventBridge(
    private val owner: HyBidInterstitialImpl
) : InterstitialEventListener() {

    override fun onInterstitialClick() {
        owner.reportEvent(3)
    }

    override fun onInterstitialImpression() {
        owner.reportEvent(2)
    }

    override fun onInterstitialDismissed() {
        owner.reportEvent(4)
    }

}
