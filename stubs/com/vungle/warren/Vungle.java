// Stand-in for the Vungle SDK entry point (not in the tree): keeps the consent status.
package com.vungle.warren;

public final class Vungle {

    public enum Consent { OPTED_IN, OPTED_OUT }

    private static volatile Consent consent;
    private static volatile String consentMessageVersion;

    private Vungle() {
    }

    public static void updateConsentStatus(Consent status, String messageVersion) {
        consent = status;
        consentMessageVersion = messageVersion;
    }
}
