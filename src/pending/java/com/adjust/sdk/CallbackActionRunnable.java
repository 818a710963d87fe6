/*
 * Defers one of two static calls that each take an object and a listener. Kind 0 calls
 * ActivityHandler.J with an OnIsEnabledListener. Any other kind calls k.m with an
 * SdkInitializationListener. Both arguments are cast to the types their branch expects.
 */
package com.adjust.sdk;

import com.applovin.sdk.AppLovinSdk;

public final class CallbackActionRunnable implements Runnable {

    public final int kind;
    public final Object arg1;
    public final Object arg2;

    public CallbackActionRunnable(int kind, Object arg1, Object arg2) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                ActivityHandler.J((ActivityHandler) this.arg1, (OnIsEnabledListener) this.arg2);
                return;
            default:
                com.applovin.impl.sdk.k.m((com.applovin.impl.sdk.k) this.arg1, (AppLovinSdk.SdkInitializationListener) this.arg2);
                return;
        }
    }
}
