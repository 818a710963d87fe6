/*
 * Exposes a NoOpRegionCallback through an apply method that forwards each region to it.
 */
package app.consent.sync

import region.Region

class RegionCallbackAdapter(
    private val callback: NoOpRegionCallback,
) : s30.f_2<Region, Unit> {

    override fun apply(region: Region): Unit = callback.invoke(region)
}
