/*
 * Handles click-detector results on the container. When the weakly held current banner and its ad
 * instance both exist, it logs the click and tracks a ContainerClick protection event; otherwise
 * the click is dropped.
 */
package ads.banner

import ads.log.BannerLog
import ads.protection.ClickDetector
import ads.protection.ProtectionEvent

class ContainerClickHandler(
    private val container: BannerContainerImpl
) : (ClickDetector.ClickType) -> Unit {
    override fun invoke(type: ClickDetector.ClickType): Unit {
        val listener = container.listenerRef.get()
        listener?.let { banner ->
            val adInstance = banner.adInstance
            if (adInstance != null) {
                BannerLog.debug { "[CC_PROTECT] Container click($type)" }
                container.bannerController.track(ProtectionEvent.ContainerClick(type, adInstance))
            }
        }
    }
}
