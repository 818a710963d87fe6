/*
 * Immutable value holder for multi-placement ad settings: two flags, a default ad unit and a
 * placement-to-ad-unit map. Equality, hashing and the string form use only those four constructor
 * values, and EMPTY supplies a disabled instance.
 */
package ads.config

internal class MultiPlacementConfig(
    val isEnabled: Boolean,
    val isDefaultEnabled: Boolean,
    val defaultAdUnit: String,
    val placementToAdUnitMap: Map<String, String>
) {
    /**
     * Built once at construction in the map's iteration order and keeps duplicate ad units; it is
     * left out of equals and hashCode because it derives from the map.
     */
    val adUnitValues = placementToAdUnitMap.values.toList()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MultiPlacementConfig) return false

        if (isEnabled != other.isEnabled) return false
        if (isDefaultEnabled != other.isDefaultEnabled) return false
        if (defaultAdUnit != other.defaultAdUnit) return false
        if (placementToAdUnitMap != other.placementToAdUnitMap) return false

        return true
    }

    /**
     * Combines the same four fields as equals with the usual 31 multiplier, so equal configs hash
     * equally.
     */
    override fun hashCode(): Int {
        var result = isEnabled.hashCode()
        result = 31 * result + isDefaultEnabled.hashCode()
        result = 31 * result + defaultAdUnit.hashCode()
        result = 31 * result + placementToAdUnitMap.hashCode()
        return result
    }

    override fun toString(): String {
        return "MultiPlacementConfig(isEnabled=$isEnabled, isDefaultEnabled=$isDefaultEnabled, defaultAdUnit=$defaultAdUnit, placementToAdUnitMap=$placementToAdUnitMap)"
    }


    companion object {
        val EMPTY = MultiPlacementConfig(
            isEnabled = false,
            isDefaultEnabled = false,
            defaultAdUnit = "",
            placementToAdUnitMap = emptyMap()
        )
    }

}
