/*
 * Base class for interstitial analytics loggers: it keeps the context and the interstitial being
 * logged, fixes the ad type name to the interstitial one, and leaves creative info to subclasses.
 */
package com.lorrafen.ads.interstitial;

import android.content.Context;

import com.lorrafen.ads.AdType;
import com.lorrafen.ads.analytics.BaseAdsLogger;
import com.lorrafen.analytics.Analytics;
import com.lorrafen.analytics.event.Event;

public abstract class InterstitialLogger<T extends Interstitial> extends BaseAdsLogger {
    protected final Context mContext;
    protected final T mInterstitial;

    protected InterstitialLogger(Context context, Analytics analytics, T interstitial) {
        super(context, analytics);
        mContext = context;
        mInterstitial = interstitial;
    }

    /**
     * Final, so no subclass can report another ad type.
     */
    @Override
    protected final String getAdTypeName() {
        return AdType.INTERSTITIAL.name;
    }

    public abstract Event getCreativeInfo();
}
