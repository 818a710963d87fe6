/*
 * Forwards the AdView opened callback to its banner ad as event 2.
 */
package ads.admob

import com.google.android.gms.ads.AdListener

class AdOpenedListener(
    val owner: AdMobBannerAd
) : AdListener() {

    override fun onAdOpened() {
        owner.notifyEvent(2)
    }
}
