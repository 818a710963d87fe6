/*
 * Reads the bid config, calendar and session tracker out of a RewardedSetup once, at construction,
 * as fixed properties.
 */
package ads.rewarded

import bidding.BidConfig
import calendar.Calendar2
import rewardedsetup.RewardedSetup
import session.SessionTracker

class RewardedParams(setup: RewardedSetup) {

    val bidConfig: BidConfig = setup.bidConfig
    val adDataSource: Calendar2 = setup.calendar
    val sessionTracker: SessionTracker = setup.sessionTracker
}
