// Stand-in for the ironSource SDK entry point (not in the tree): demand-only initialization
// records its ad units; consent and metadata are kept.
package com.ironsource.mediationsdk;

import android.content.Context;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class IronSource {

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER, NATIVE_AD }

    private static final Set<AD_UNIT> demandOnlyUnits = EnumSet.noneOf(AD_UNIT.class);
    private static final Map<String, String> metaData = new HashMap<>();
    private static Boolean consent;
    private static String appKey;

    private IronSource() {
    }

    public static synchronized void initISDemandOnly(Context context, String appKey, AD_UNIT... adUnits) {
        IronSource.appKey = appKey;
        for (AD_UNIT unit : adUnits) {
            demandOnlyUnits.add(unit);
        }
    }

    public static synchronized void setConsent(boolean hasConsent) {
        consent = hasConsent;
    }

    public static synchronized void setMetaData(String key, String value) {
        metaData.put(key, value);
    }
}
