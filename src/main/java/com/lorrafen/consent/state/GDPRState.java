package com.lorrafen.consent.state;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * GDPR Applicability mode.
 */
@IntDef({
        GDPRState.UNKNOWN,
        GDPRState.NOT_APPLIES,
        GDPRState.APPLIES_EU,
        GDPRState.APPLIES_CA,
})
@Retention(RetentionPolicy.SOURCE)
public @interface GDPRState {

    /**
     * Not EU, not CA.
     */
    int NOT_APPLIES = 0;

    /**
     * EU applies mode.
     */
    int APPLIES_EU = 1;

    /**
     * CA applies mode.
     */
    int APPLIES_CA = 2;

    // UNKNOWN is -1 to keep it apart from NOT_APPLIES (0). ConsentMigration swaps these two values
    // in stored data.
    int UNKNOWN = -1;

}
