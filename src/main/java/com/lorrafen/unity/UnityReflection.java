/*
 * Returns UnityPlayer's current activity, or null if reading it throws, for example when the class
 * cannot be loaded.
 */
package com.lorrafen.unity;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public final class UnityReflection {

    public static Activity getUnityActivity() {
        try {
            return UnityPlayer.currentActivity;
        } catch (Error |Exception ignored) {
        }
        return null;
    }
}
