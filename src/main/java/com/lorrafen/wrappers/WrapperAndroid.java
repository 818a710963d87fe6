package com.lorrafen.wrappers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorrafen.modules.Modules;
import com.lorrafen.unity.UnityLog;

/**
 * Receives the lifecycle of the Unity activity and hands it to the SDK.
 */
public final class WrapperAndroid {

    private WrapperAndroid() {
    }

    public static void OnCreate(Activity activity, Bundle savedInstanceState) {
        // Runs the modules' setup once per process, on the first activity the game creates.
        Modules.INSTANCE.initialize(activity);
        UnityLog.v("OnCreate %s", activity);
    }

    public static void OnResume(Activity activity) {
        UnityLog.v("OnResume %s", activity);
    }

    public static void OnPause(Activity activity) {
        UnityLog.v("OnPause %s", activity);
    }

    public static void OnNewIntent(Activity activity, Intent intent) {
        activity.setIntent(intent);
        UnityLog.v("OnNewIntent %s", intent);
    }
}
