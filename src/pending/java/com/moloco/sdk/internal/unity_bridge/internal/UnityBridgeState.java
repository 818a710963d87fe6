/*
 * Holds a g30.a_2 field typed over String and InterstitialAd, plus a factory that builds a Handler
 * for the calling thread.
 */
package com.moloco.sdk.internal.unity_bridge.internal;

import android.os.Handler;
import android.os.Looper;

import androidx.compose.runtime.internal.StabilityInferred;

import com.moloco.sdk.publisher.InterstitialAd;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class UnityBridgeState {
    @NotNull
    public final g30.a_2<String, InterstitialAd> interstitialAds = new g30.a_2<>();

    public static Handler createMainHandler() {
        // Uses the calling thread's Looper, not the main one. On a thread that has none, it throws
        // instead of building a Handler.
        Looper myLooper = Looper.myLooper();
        if (myLooper == null) {
            throw new IllegalStateException("Can't create handler inside thread " + Thread.currentThread() + " that has not called Looper.prepare()");
        }
        return new Handler(myLooper);
    }
}
