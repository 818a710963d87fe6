// Stand-in for the Adjust SDK entry point (not served by Maven here): enabled, with one adid per
// process.
package com.adjust.sdk;

import java.util.UUID;

public class Adjust {

    private static final String ADID = UUID.randomUUID().toString().replace("-", "");

    public static boolean isEnabled() {
        return true;
    }

    public static String getAdid() {
        return ADID;
    }
}
