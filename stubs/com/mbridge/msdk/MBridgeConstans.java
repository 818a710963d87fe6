/*
 * Stand-in for the Mintegral SDK (com.mbridge.msdk), which Maven Central does not serve: its debug
 * switch.
 */
package com.mbridge.msdk;

public final class MBridgeConstans {
    public static boolean DEBUG = false;

    private MBridgeConstans() {}
}
