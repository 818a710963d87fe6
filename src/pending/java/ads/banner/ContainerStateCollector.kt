/*
 * Subscribes to a shared flow of banner state updates and turns each update into a protection
 * event on the container's controller. The flow is LazyHolder's lazy value, cast to a mutable
 * shared flow and exposed read-only. Collecting a shared flow never completes normally, so
 * collectState suspends until its coroutine is cancelled.
 */
package ads.banner

import java.lang.ref.WeakReference

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import ads.protection.ProtectionEvent

class ContainerStateCollector(
    private val holder: LazyHolder,
    private val container: BannerContainerImpl
) {
    suspend fun collectState() {
        val flow = (holder.lazyDelegate.value as MutableSharedFlow<BannerStateInfo>).asSharedFlow()
        flow.collect(Emitter(container))
    }

    private class Emitter(
        private val container: BannerContainerImpl
    ) : FlowCollector<BannerStateInfo> {
        override suspend fun emit(value: BannerStateInfo,) {
            val controller = container.bannerController
            val contBannerState = value.state
            val contBanner = value.banner
            
            // Code 1 first stores the banner weakly as the container's current banner, which the
            // click listeners later read through listenerRef, then tracks BannerShown. Codes 2 and
            // 3 track clicked and closed, and any other code is ignored.
            when (contBannerState) {
                1 -> {
                    container.listenerRef = WeakReference(contBanner)
                    controller.track(ProtectionEvent.BannerShown(contBanner.adInstance))
                }
                
                2 -> {
                    controller.track(ProtectionEvent.BannerClicked(contBanner.adInstance))
                }
                
                3 -> {
                    controller.track(ProtectionEvent.BannerClosed(contBanner.adInstance))
                }
            }
        }
    }
}
