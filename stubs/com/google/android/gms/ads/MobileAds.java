/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which Maven Central does not serve:
 * the SDK entry. Initialising completes at once (there is no server to ask) and reports
 * every adapter ready.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private static volatile boolean initialized;

    private MobileAds() {}

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initialized = true;
        if (listener != null) {
            InitializationStatus status = new InitializationStatus();
            onMain(() -> listener.onInitializationComplete(status));
        }
    }

    /** Whether initialize was called; a load before it is still served. */
    public static boolean isInitialized() { return initialized; }

    /** Callbacks come on the main thread, as the SDK's do. */
    public static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
