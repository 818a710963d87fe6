/*
 * Shared base for the floors parsers. Each subclass picks its slot from the floor settings and
 * uses these helpers to turn raw config values into a BiddingFloors. Prices, time frames and the
 * type code are normalised the same way for every slot.
 */
package app.ads.mediation

import ads.bidding.BiddingConfig.FloorsType
import ads.bidding.BiddingFloors
import ads.floor.Floor
import analytics.config.ConfigRoot
import analytics.config.RemoteConfig
import util.ValueUtils
import java.util.concurrent.TimeUnit

abstract class FloorsConfigParser {
	abstract fun buildFloorsConfig(config: RemoteConfig?): BiddingFloors

	fun extractFloorsData(config: RemoteConfig?): ConfigRoot.MediationConfig.MediationSettings? {
		return config?.getAdsConfig()?.getMediationConfig()?.getFloorSettings()
	}

	// Falls back to a single zero frame when no frame passes the filter.
	fun toMillisList(list: List<Long>?): List<Long> {
		// Filtering happens before the seconds become milliseconds. For example, [0, 30, -5]
		// becomes [30000], and both null and [0] become [0].
		return list.orEmpty()
			.filter { ValueUtils.isGreater(it, 0L) }
			.ifEmpty { listOf(0L) }
			.map {
				TimeUnit.SECONDS.toMillis(it)
			}
	}

	fun createConfig(
		settings: ConfigRoot.MediationConfig.MediationSettings.FloorConfig,
		timeFrames: List<Long>?
	): BiddingFloors {
		// The config type code is matched against each FloorsType code. A missing or unknown code
		// falls back to FloorsDefaults.defaultType.
		val floorType =
			settings.getType()?.let { FloorsType.values().firstOrNull { type -> type.code == it } }
				?: FloorsDefaults.defaultType
		return BiddingFloors(
			enabled = when (floorType) {
				// CustomFloors needs both an id and prices to be enabled. Every other type only
				// needs a non-empty currency list.
				FloorsType.CustomFloors -> !settings.getId().isNullOrEmpty() && !settings.getPrices()
					.isNullOrEmpty()

				else -> !settings.getCurrencies().isNullOrEmpty()
			},
			type = floorType,
			id = settings.getId().orEmpty(),
			prices = toPriceFloors(settings.getPrices()),
			currencies = settings.getCurrencies().orEmpty(),
			forwardAsTidToBiddingKit = ValueUtils.orDefault(false, settings.getForwardAsTid()),
			timeFrames = toMillisList(timeFrames)
		)
	}

	fun toPriceFloors(list: List<Double>?): List<Floor> {
		// Prices below 0.01 are dropped, so [0.0, 0.005, 0.5] gives a single Floor of 0.5. Null
		// gives an empty list.
		return list?.filter { it >= 0.01 }?.map { Floor(it) }.orEmpty()
	}
}
