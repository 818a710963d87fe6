package app.consent.sync

import region.Region

/**
 * Accepts any Region and does nothing with it.
 */
class NoOpRegionCallback : (Region) -> Unit {
    override fun invoke(region: Region) {
    }
}
