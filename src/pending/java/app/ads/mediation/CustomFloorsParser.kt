/*
 * Builds the primary bidding floors from the floor settings. A structured primary floors block
 * wins and goes through createConfig. Otherwise the flat primary id, prices and forward flag form
 * a CustomFloors config.
 */
package app.ads.mediation

import ads.bidding.BiddingConfig.FloorsType
import ads.bidding.BiddingFloors
import analytics.config.RemoteConfig
import util.ValueUtils

class CustomFloorsParser : FloorsConfigParser() {
	override fun buildFloorsConfig(config: RemoteConfig?): BiddingFloors {
		val primary = extractFloorsData(config)
		val floors = primary?.getPrimaryFloors()
		return if (floors != null) {
			createConfig(floors, primary?.getTimeFrames()?.getPrimary())
		} else {
			// Enabled only when both the id and the prices are non-empty. This path never sets
			// currencies, and the forward flag defaults to false.
			BiddingFloors(
				enabled = !primary?.getPrimaryId().isNullOrEmpty() && !primary?.getPrimaryPrices().isNullOrEmpty(),
				type = FloorsType.CustomFloors,
				id = primary?.getPrimaryId().orEmpty(),
				prices = toPriceFloors(primary?.getPrimaryPrices()),
				currencies = emptyList(),
				forwardAsTidToBiddingKit = ValueUtils.orDefault(false, primary?.getPrimaryForwardAsTid()),
				timeFrames = toMillisList(primary?.getTimeFrames()?.getPrimary())
			)
		}
	}
}
