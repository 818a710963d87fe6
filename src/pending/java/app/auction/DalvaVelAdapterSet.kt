/*
 * Groups the adapters for one ad type with thread-safe request and response counters. At
 * construction it works out the first enabled adapter's priority, but only when the enabled
 * adapters disagree on priority.
 */
package app.auction

import app.dalvavel.DalvaVelAdapter
import app.dalvavel.PriceParams
import base.AdController
import com.lorrafen.ads.AdType
import java.util.concurrent.atomic.AtomicInteger

internal class DalvaVelAdapterSet<AdapterT : DalvaVelAdapter<out PriceParams, out AdController>, AdT : AdController>(
    val adsInstance: AdType,
    dalvaVelAdapters: Set<AdapterT>
) {
    val requestCount = AtomicInteger()
    val responseCount = AtomicInteger()

    /**
     * For example, enabled priorities [2, 5, 2] give 2, while [3, 3] or no enabled adapters give
     * null.
     */
    val differingPriority: Int? = dalvaVelAdapters.filter { it.isEnabled }
        .map { it.priority }
        .let { priorities ->
            val firstPriority = priorities.firstOrNull()
            if (firstPriority != null && priorities.any { it != firstPriority }) firstPriority else null
        }
}
