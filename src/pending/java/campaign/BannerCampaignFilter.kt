/*
 * Specializes the generic campaign filter for banner campaigns without adding behaviour.
 */
package campaign

import model.BannerCampaign
import repository.CampaignRepository

class BannerCampaignFilter(
    repository: CampaignRepository<BannerCampaign>
) : CampaignFilter<BannerCampaign>(repository)
