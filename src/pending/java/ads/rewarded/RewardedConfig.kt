/*
 * Holds a RewardedParams instance and adds nothing else to it.
 */
package ads.rewarded

class RewardedConfig(
    val config: RewardedParams
) {

}
