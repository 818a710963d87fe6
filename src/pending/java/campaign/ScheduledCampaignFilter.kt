/*
 * Specializes the generic campaign filter for push campaigns without adding behaviour.
 */
package campaign

import model.PushCampaign
import repository.CampaignRepository

class ScheduledCampaignFilter(
    repository: CampaignRepository<PushCampaign>
) : CampaignFilter<PushCampaign>(repository)
