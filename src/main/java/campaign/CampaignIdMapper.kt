/*
 * Function object returning a campaign's id, usable as a key selector.
 */
package campaign

import com.lorrafen.lanvitec.model.Campaign

class CampaignIdMapper : (Campaign) -> String {
    override fun invoke(campaign: Campaign): String {
        return campaign.id
    }
}
