package com.moloco.sdk.internal.mediators;

import k50.d;
import k50.e_2;

import org.jetbrains.annotations.Nullable;

/**
 * All three named mediators share the same values, so a new mediator needs a branch in both
 * methods to get the shorter timeouts.
 */
public final class AdapterTimeouts {
    /**
     * Returns an encoded duration of 8 seconds for MAX, AdMob and LevelPlay, and 60 seconds otherwise.
     */
    public static final long getShortTimeout(@Nullable String mediatorName) {
        // The match is exact and case-sensitive. Null, a name with different casing, or any other
        // name falls through to 60 seconds.
        if ("MAX".equals(mediatorName)) {
            return d.g(8, e_2.SECONDS);
        } else if ("AdMob".equals(mediatorName)) {
            return d.g(8, e_2.SECONDS);
        } else if ("LevelPlay".equals(mediatorName)) {
            return d.g(8, e_2.SECONDS);
        }
        return d.g(60, e_2.SECONDS);
    }

    /**
     * Returns an encoded duration of 26 seconds for MAX, AdMob and LevelPlay, and 60 seconds otherwise.
     */
    public static final long getMediumTimeout(@Nullable String mediatorName) {
        if ("MAX".equals(mediatorName)) {
            return d.g(26, e_2.SECONDS);
        } else if ("AdMob".equals(mediatorName)) {
            return d.g(26, e_2.SECONDS);
        } else if ("LevelPlay".equals(mediatorName)) {
            return d.g(26, e_2.SECONDS);
        }
        return d.g(60, e_2.SECONDS);
    }
}
