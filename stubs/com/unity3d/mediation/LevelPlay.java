// Stand-in for the LevelPlay (ironSource mediation) SDK entry point: it keeps the consent, the
// metadata and the adapters' debug flag it is given.
package com.unity3d.mediation;

import java.util.HashMap;
import java.util.Map;

public final class LevelPlay {

    private static Boolean consent;
    private static boolean adaptersDebug;
    private static final Map<String, String> metaData = new HashMap<>();

    private LevelPlay() {
    }

    public static synchronized void setConsent(boolean hasConsent) {
        consent = hasConsent;
    }

    public static synchronized void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static synchronized void setAdaptersDebug(boolean enabled) {
        adaptersDebug = enabled;
    }
}
