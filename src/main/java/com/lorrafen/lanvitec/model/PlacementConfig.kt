/*
 * Describes one placement: whether it is enabled and which campaigns it holds, with lookup by
 * campaign id.
 */
package com.lorrafen.lanvitec.model

internal data class PlacementConfig(
    val isEnabled: Boolean,
    val campaigns: List<Campaign>
) {
    /**
     * Evaluated once when the object is built, not on each read.
     */
    val hasCampaigns: Boolean = campaigns.isNotEmpty()

    fun getCampaign(campaignId: String): Campaign? {
        // Returns the first id match, so later duplicates are never returned; null when none
        // match.
        return campaigns.firstOrNull { it.id == campaignId }
    }

    companion object {
        fun empty() = PlacementConfig(
            isEnabled = false,
            campaigns = emptyList()
        )
    }
}
