/*
 * Stand-in for Ogury's choice manager (com.ogury.cm), which Maven Central does not serve: the TCF
 * v2 consent string the app hands it.
 */
package com.ogury.cm;

public final class OguryChoiceManagerExternal {
    private OguryChoiceManagerExternal() {}

    public static final class TcfV2 {
        private static String consent;

        private TcfV2() {}

        public static void setConsent(String tcString) { consent = tcString; }
    }
}
