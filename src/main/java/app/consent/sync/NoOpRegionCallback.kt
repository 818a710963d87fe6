/*
 * Region callback that ignores the region it receives and does nothing.
 */
package app.consent.sync

import com.lorrafen.consent2.applies.Region

class NoOpRegionCallback : (Region) -> Unit {
    override fun invoke(region: Region) {
    }
}
