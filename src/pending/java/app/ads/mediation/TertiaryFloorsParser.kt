/*
 * Builds the tertiary bidding floors from the floor settings. A structured tertiary floors block
 * wins and goes through createConfig. Otherwise the flat tertiary id, prices and forward flag form
 * a CustomFloors config.
 */
package app.ads.mediation

import ads.bidding.BiddingConfig.FloorsType
import ads.bidding.BiddingFloors
import analytics.config.RemoteConfig
import util.ValueUtils

class TertiaryFloorsParser : FloorsConfigParser() {
	override fun buildFloorsConfig(config: RemoteConfig?): BiddingFloors {
		val tertiary = extractFloorsData(config)
		val floors = tertiary?.getTertiaryFloors()
		return if (floors != null) {
			createConfig(floors, tertiary?.getTimeFrames()?.getTertiary())
		} else {
			// Enabled only when both the tertiary id and prices are non-empty. Currencies stay
			// empty, and a missing forward flag means false.
			BiddingFloors(
				enabled = !tertiary?.getTertiaryId().isNullOrEmpty() && !tertiary?.getTertiaryPrices().isNullOrEmpty(),
				type = FloorsType.CustomFloors,
				id = tertiary?.getTertiaryId().orEmpty(),
				prices = toPriceFloors(tertiary?.getTertiaryPrices()),
				currencies = emptyList(),
				forwardAsTidToBiddingKit = ValueUtils.orDefault(false, tertiary?.getTertiaryForwardAsTid()),
				timeFrames = toMillisList(tertiary?.getTimeFrames()?.getTertiary())
			)
		}
	}
}
