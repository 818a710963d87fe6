/*
 * Callbacks for an interstitial ad's lifecycle, from impression and click through close, forced
 * close, expiry, revenue and state fixes.
 */
package interstitial

interface InterstitialEvents {
    fun onClick(placement: String)

    fun onImpression(placement: String)

    fun onViewFailed(placement: String)

    fun onStateFix(issue: String)

    fun onClosed(placement: String)

    fun onRevenue(placement: String)

    fun onExpired()

    fun onForceCloseShown(placement: String)

    fun onForceClose(placement: String)
}
