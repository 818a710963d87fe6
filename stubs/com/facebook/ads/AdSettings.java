/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), which Maven Central does not serve here:
 * the SDK's settings (test mode, data processing options).
 */
package com.facebook.ads;

public final class AdSettings {
    private static boolean testMode;
    private static String[] dataProcessingOptions = new String[0];
    private static int country;
    private static int state;

    private AdSettings() {}

    public static void setTestMode(boolean enabled) { testMode = enabled; }

    public static boolean isTestMode() { return testMode; }

    public static void setDataProcessingOptions(String[] options) {
        setDataProcessingOptions(options, 0, 0);
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options == null ? new String[0] : options;
        AdSettings.country = country;
        AdSettings.state = state;
    }

    public static String[] getDataProcessingOptions() { return dataProcessingOptions; }
}
