/*
 * Supplies the floors type that createConfig uses when the config gives no type code or an unknown
 * one.
 */
package app.ads.mediation

import ads.bidding.BiddingConfig.FloorsType

object FloorsDefaults {

	val defaultType = FloorsType.CustomFloors
}
