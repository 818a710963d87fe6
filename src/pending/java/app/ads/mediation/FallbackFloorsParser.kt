/*
 * Builds the secondary bidding floors from the floor settings. A structured secondary floors block
 * wins and goes through createConfig. Otherwise the flat secondary id, prices and forward flag
 * form a CustomFloors config.
 */
package app.ads.mediation

import ads.bidding.BiddingConfig.FloorsType
import ads.bidding.BiddingFloors
import analytics.config.RemoteConfig
import util.ValueUtils

class FallbackFloorsParser : FloorsConfigParser() {
	override fun buildFloorsConfig(config: RemoteConfig?): BiddingFloors {
		val secondary = extractFloorsData(config)
		val floors = secondary?.getSecondaryFloors()
		return if (floors != null) {
			createConfig(floors, secondary?.getTimeFrames()?.getSecondary())
		} else {
			// Enabled only when both the secondary id and prices are non-empty. Currencies stay
			// empty here, and a missing forward flag means false.
			BiddingFloors(
				enabled = !secondary?.getSecondaryId().isNullOrEmpty() && !secondary?.getSecondaryPrices().isNullOrEmpty(),
				type = FloorsType.CustomFloors,
				id = secondary?.getSecondaryId().orEmpty(),
				prices = toPriceFloors(secondary?.getSecondaryPrices()),
				currencies = emptyList(),
				forwardAsTidToBiddingKit = ValueUtils.orDefault(false, secondary?.getSecondaryForwardAsTid()),
				timeFrames = toMillisList(secondary?.getTimeFrames()?.getSecondary())
			)
		}
	}
}
