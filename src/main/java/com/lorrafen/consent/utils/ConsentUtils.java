package com.lorrafen.consent.utils;

public class ConsentUtils {

    /**
     * Builds String representation of GDPR state
     * **/
    public static String gdprStateToString(int gdprState) {
        switch (gdprState) {
            case 1: return "APPLIES";
            case 2: return "APPLIES_CA";
            case 0: return "NOT_APPLIES";
            default: return "UNKNOWN";
        }
    }

    /**
     * Builds String representation of consent state
     * **/
    public static String consentStateToString(int consentState) {
        // Only 1 and -1 are definite. Any other value, including 0, reports "unknown".
        switch (consentState) {
            case 1: return "accepted";
            case -1: return "rejected";
            default: return "unknown";
        }
    }

    /**
     * Builds String representation of CCPA (do not sell) consent state
     * **/
    public static String consentDNSOStateToString(boolean consentState) {
        // True means the user opted out of sale, so it reports "rejected". False reports
        // "accepted".
        if (consentState) {
            return "rejected";
        } else {
            return "accepted";
        }
    }
}
