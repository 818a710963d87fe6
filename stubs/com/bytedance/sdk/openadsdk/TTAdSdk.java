/*
 * Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk), which Maven Central does not serve:
 * the GDPR value the app hands it.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private static int gdpr = -1;

    private TTAdSdk() {}

    public static void setGdpr(int gdpr) { TTAdSdk.gdpr = gdpr; }

    public static int getGdpr() { return gdpr; }
}
