/*
 * Class with two roles selected by the target object: a log message for a rewarded load that found
 * no reserved ad, given a NetworkAdUnit, and a rewarded listener that reports the reward to a
 * RewardedAdTracker.
 */
package app.ads;

import android.support.v4.media.f_2;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;

import io.bidmachine.NetworkAdUnit;

import messages.MessageSupplier;

import rewarded.RewardedAdTracker;

public final class RewardedLoadListener implements MessageSupplier, InneractiveFullScreenAdRewardedListener {

    public final Object target;

    public RewardedLoadListener(Object obj) {
        this.target = obj;
    }

    @Override // messages.MessageSupplier
    public final Object get() {
        // Used by GamAdLoader when the cache has no ad for the unit; the message includes the
        // unit's id and requires target to be a NetworkAdUnit.
        return f_2.b("Fail to load rewarded (Can't find reserved ad by network ad unit id - ", ((NetworkAdUnit) this.target).getId(), ")");
    }

    /**
     * Sends event code 6 to the tracker; target must be a RewardedAdTracker, or the cast throws.
     */
    @Override // com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
    public final void onAdRewarded(InneractiveAdSpot miterixAdSpot) {
        ((RewardedAdTracker) this.target).onEvent(6);
    }
}
