/*
 * Stand-in for PubNative HyBid (net.pubnative.lite.sdk), which Maven Central does not serve: the SDK entry. initialize completes on the main thread for an
 * app token.
 */
package net.pubnative.lite.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import net.pubnative.lite.sdk.utils.Logger;

public final class HyBid {
    public interface InitialisationListener {
        void onInitialisationFinished(boolean success);
    }

    private static volatile boolean initialized;
    private static String appToken;
    private static boolean testMode;
    private static Logger.Level logLevel = Logger.Level.info;

    private HyBid() {}

    public static void initialize(String appToken, Application application, InitialisationListener listener) {
        boolean valid = appToken != null && !appToken.isEmpty();
        if (valid) {
            HyBid.appToken = appToken;
            initialized = true;
        }
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onInitialisationFinished(valid));
    }

    public static boolean isInitialized() { return initialized; }

    public static String getAppToken() { return appToken; }

    public static void setTestMode(boolean enabled) { testMode = enabled; }

    public static boolean isTestMode() { return testMode; }

    /**
     * The level is only stored and nothing here logs by it, whereas HyBid's Logger filters its
     * output by this level.
     */
    public static void setLogLevel(Logger.Level level) { logLevel = level; }
}
