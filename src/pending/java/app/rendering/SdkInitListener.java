/*
 * One details object serves two roles: get reads it as a Rendering.Orientation to build an
 * "Unsupported Orientation - " message, and the AppLovin initialization callback reads it as an
 * InitAction and invokes it.
 */
package app.rendering;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import ads.networkwrapper.InitAction;

import io.bidmachine.protobuf.rendering.Rendering;

import messages.MessageSupplier;

public final class SdkInitListener implements MessageSupplier, AppLovinSdk.SdkInitializationListener {
    /**
     * An instance fits only one role; the other method throws ClassCastException.
     */
    public final Object details;

    public SdkInitListener(Object obj) {
        this.details = obj;
    }

    @Override
    public Object get() {
        return "Unsupported Orientation - " + ((Rendering.Orientation) this.details).name();
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        ((InitAction) details).invoke();
    }
}
