/*
 * Converts a DTO into a campaign through the filter's repository, yielding null on any failure so
 * mapNotNull callers drop that entry.
 */
package campaign

import dto.CampaignDto
import java.util.logging.Level
import model.Campaign
import sdklogging.SdkLogger

class CampaignMapper<CampaignType : Campaign>(
    private val filter: CampaignFilter<CampaignType>
) : (CampaignDto) -> CampaignType? {
    override fun invoke(campaignDto: CampaignDto): CampaignType? {
        return runCatching {
            filter.repository.toCampaign(campaignDto)
        }.onFailure {
            val sdkLogger = SdkLogger.instance
            // The warning, with the DTO id and the exception message, is written only when SDK
            // logging is enabled.
            if (sdkLogger.enabled) {
                sdkLogger.logger.log(
                    Level.WARNING,
                    "Campaign can't be created: \n\tid: ${campaignDto.id}\n\treason: ${it.message}"
                )
            }
        }.getOrNull()
    }
}
