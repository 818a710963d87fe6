/*
 * Specializes the generic campaign filter for in-app campaigns without adding behaviour.
 */
package campaign

import model.InAppCampaign
import repository.CampaignRepository

class ActiveCampaignFilter(
    repository: CampaignRepository<InAppCampaign>
) : CampaignFilter<InAppCampaign>(repository)
