/*
 * Analytics logger bound to one rewarded ad that supplies the rewarded ad type name to
 * BaseAdsLogger. Rewarded calls logFinished when it enters STATE_COMPLETE and reads
 * getCreativeInfo for the controller.
 */
package com.lorrafen.ads.rewarded;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrafen.ads.AdType;
import com.lorrafen.ads.analytics.BaseAdsLogger;
import com.lorrafen.analytics.Analytics;
import com.lorrafen.analytics.event.Event;

public abstract class RewardedLogger<T extends Rewarded> extends BaseAdsLogger {

    @NonNull
    protected final Context mContext;

    @NonNull
    protected final T mRewarded;

    protected RewardedLogger(@NonNull Context context,
                             @NonNull Analytics analytics,
                             @NonNull T rewarded) {
        super(context, analytics);
        mContext = context;
        mRewarded = rewarded;
    }

    @NonNull
    @Override
    protected final String getAdTypeName() {
        return AdType.REWARDED.name;
    }

    /**
     * May return null; the controller wraps the value in an Optional.
     */
    @Nullable
    public abstract Event getCreativeInfo();

    public abstract void logFinished();
}
