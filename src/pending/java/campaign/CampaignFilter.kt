package campaign

import dto.CampaignDto
import model.Campaign
import repository.CampaignRepository
import selection.CampaignPicker

/**
 * Campaign filtering logic.
 */
abstract class CampaignFilter<CampaignType : Campaign>(
    val repository: CampaignRepository<CampaignType>
) {

    /**
     * Maps the DTOs to campaigns, drops duplicate ids and, when any campaign has a weight,
     * keeps only campaigns with a positive weight.
     */
    fun filterCampaigns(campaigns: List<CampaignDto>?): ArrayList<CampaignType> {
        // The flag is set while the sequence runs, so it can be read only after toList() has
        // consumed every element.
        val weightFlag = RandomWeightFlag()
        return campaigns.orEmpty().asSequence()
            .mapNotNull(CampaignMapper(this))
            .onEach(weightFlag)
            .distinctBy(CampaignIdMapper())
            .toList()
            .filterTo(ArrayList()) {
                when (weightFlag.hasWeight) {
                    // The elvis operator binds before the comparison, so a null weight counts as 0
                    // and that campaign is dropped.
                    true -> it.weight ?: 0 > 0
                    false -> true
                }
            }
    }

    companion object {
        /**
         * Returns random mode when at least one campaign has a weight.
         */
        @JvmStatic
        fun resolveMode(campaigns: ArrayList<out Campaign>): CampaignPicker.Mode {
            // Any non-null weight, even zero, selects random mode.
            return when (campaigns.any { it.weight != null }) {
                true -> CampaignPicker.Mode.RANDOM
                false -> CampaignPicker.Mode.CONSECUTIVE
            }
        }
    }
}
