/*
 * Reports each paid event of a banner AdView in whole currency units: valueMicros is divided by
 * one million, so 2,500,000 micros becomes 2.5.
 */
package ads.admob

import admoblogging.AdMobLogger
import admoblogging.PaidEvent
import com.lorrafen.ads.AdType
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.OnPaidEventListener
import impression.AdContext
import revenue.AppDi

class AdMobPaidListener(
    val adView: AdView,
    val logger: AdMobLogger,
    val adInfo: AdContext
) : OnPaidEventListener {

    override fun onPaidEvent(adValue: AdValue) {
        // A PaidEvent is logged only when the view has loaded-adapter response info. The revenue
        // tracker below gets the value on every call.
        adView.responseInfo?.loadedAdapterResponseInfo?.let {
            logger.log(
                PaidEvent(
                    adValue.valueMicros / 1_000_000.0,
                    adInfo.network,
                    adInfo.adUnitId,
                    adInfo.impressionId()
                )
            )
        }
        AppDi.revenueTracker.value.track(AdType.BANNER, adValue.valueMicros / 1_000_000.0)
    }
}
