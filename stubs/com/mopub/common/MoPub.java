/*
 * Stand-in for the MoPub SDK (com.mopub), which Maven Central does not serve (the first commit holds
 * a few of its adapter files): the SDK entry. initializeSdk completes on the main thread; the
 * lifecycle calls reach the rewarded manager's activity.
 */
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubRewardedAdManager;

public final class MoPub {
    private static volatile boolean initialized;
    private static SdkConfiguration configuration;
    private static PersonalInfoManager personalInfoManager;

    private MoPub() {}

    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration, SdkInitializationListener listener) {
        configuration = sdkConfiguration;
        synchronized (MoPub.class) {
            if (personalInfoManager == null) personalInfoManager = new PersonalInfoManager(context.getApplicationContext());
        }
        initialized = true;
        if (listener != null) new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
    }

    public static boolean isSdkInitialized() { return initialized; }

    public static SdkConfiguration getConfiguration() { return configuration; }

    public static PersonalInfoManager getPersonalInformationManager() { return personalInfoManager; }

    public static boolean canCollectPersonalInformation() {
        return personalInfoManager != null && personalInfoManager.canCollectPersonalInformation();
    }

    public static void onCreate(Activity activity) { MoPubRewardedAdManager.updateActivity(activity); }

    public static void onStart(Activity activity) { MoPubRewardedAdManager.updateActivity(activity); }

    public static void onResume(Activity activity) { MoPubRewardedAdManager.updateActivity(activity); }

    public static void onPause(Activity activity) {}

    public static void onStop(Activity activity) {}

    public static void onDestroy(Activity activity) {}
}
