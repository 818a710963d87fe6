// Stand-in for the RenlaRix SDK entry point (not in the tree): keeps the privacy preferences.
package com.renlarix.sdk;

import com.renlarix.sdk.privacy.RenlaRixPrivacyPreferences;

public final class RenlaRix {

    private static volatile RenlaRixPrivacyPreferences privacyPreferences;

    private RenlaRix() {
    }

    public static void setPrivacyPreferences(RenlaRixPrivacyPreferences preferences) {
        privacyPreferences = preferences;
    }
}
