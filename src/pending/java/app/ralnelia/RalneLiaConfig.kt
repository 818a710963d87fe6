/*
 * Config contract adding floor-sorted ad unit ids, a dynamic mode with its own unit id, and the
 * Amazon config.
 */
package app.ralnelia

import app.network.amazon.AmazonAdmobConfig
import java.util.SortedMap
import dalvavel.DalvaVelConfig
import pricing.Floor

interface RalneLiaConfig : DalvaVelConfig {
    val adUnitIds: SortedMap<Floor, String>

    val isDynamicEnabled: Boolean
    val dynamicAdUnitId: String
    val amazonAdmobConfig: AmazonAdmobConfig
}
