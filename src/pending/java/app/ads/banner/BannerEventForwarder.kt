/*
 * Passes clicks on an InMobi banner to the owning InMobiBannerAdapter by moving it to state 2.
 * Other banner events keep the base listener's behaviour.
 */
package app.ads.banner

import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener

internal class BannerEventForwarder(private val banner: InMobiBannerAdapter) :
    BannerAdEventListener() {

    override fun onAdClicked(inMobiBanner: InMobiBanner, map: MutableMap<Any, Any>?) {
        // state 2: clicked
        banner.setState(2)
    }
}
