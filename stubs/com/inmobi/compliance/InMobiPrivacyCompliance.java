/*
 * Stand-in for the InMobi SDK (com.inmobi.compliance), which Maven Central does not serve: the
 * do-not-sell value the app sets.
 */
package com.inmobi.compliance;

public final class InMobiPrivacyCompliance {
    private static boolean doNotSell;

    private InMobiPrivacyCompliance() {}

    public static void setDoNotSell(boolean doNotSell) { InMobiPrivacyCompliance.doNotSell = doNotSell; }
}
