/*
 * Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk), which Maven Central does not serve:
 * the privacy values the app hands it.
 */
package com.bytedance.sdk.openadsdk.api.init;

public final class PAGConfig {
    private static int gdprConsent = -1;
    private static int doNotSell = -1;

    private PAGConfig() {}

    public static void setGDPRConsent(int consent) { gdprConsent = consent; }

    public static void setDoNotSell(int doNotSell) { PAGConfig.doNotSell = doNotSell; }
}
