/*
 * Click listener for the full banner overlay. It tracks a FullScreenOverlayClick event for the
 * current banner's ad instance and skips silently when the weakly held banner or its instance is
 * missing.
 */
package ads.banner

import android.view.View

import ads.log.BannerLog
import ads.protection.ProtectionEvent

class OverlayClickListener(
    private val container: BannerContainerImpl
) : View.OnClickListener {
    override fun onClick(view: View?) {
        container.listenerRef.get()?.let { banner ->
            banner.adInstance?.let { adInstance ->
                BannerLog.debug {
                    "[CC_PROTECT] FullBannerOverlayClick"
                }
                container.bannerController.track(
                    ProtectionEvent.FullScreenOverlayClick(adInstance)
                )
            }
        }
    }
}
