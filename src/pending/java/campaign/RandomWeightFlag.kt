/*
 * Records whether any visited campaign had a weight; once set, the flag stays true.
 */
package campaign

import model.Campaign

class RandomWeightFlag : (Campaign) -> Unit {
    var hasWeight: Boolean = false
        private set

    override fun invoke(campaign: Campaign) {
        hasWeight = hasWeight || campaign.weight != null
    }
}
