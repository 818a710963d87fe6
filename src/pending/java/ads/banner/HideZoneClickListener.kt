/*
 * Click listener for a hide-zone overlay, attached by OverlayPositioner. It tracks a HideZoneClick
 * event for the current banner's ad instance and does nothing if the weakly held banner is gone or
 * has no instance.
 */
package ads.banner

import android.view.View

import ads.log.BannerLog
import ads.protection.ProtectionEvent

class HideZoneClickListener(
    private val container: BannerContainerImpl
) : View.OnClickListener {
    override fun onClick(view: View?) {
        container.listenerRef.get()?.let { banner ->
            banner.adInstance?.let { instance->
                BannerLog.debug {
                    "[CC_PROTECT] HideZoneClick"
                }
                container.bannerController.track(
                    ProtectionEvent.HideZoneClick(instance)
                )
            }
        }
    }
}
