/*
 * Stand-in for the Mintegral SDK (com.mbridge.msdk), which Maven Central does not serve: the SDK
 * instance and the privacy values the app hands it.
 */
package com.mbridge.msdk.out;

import android.content.Context;

public final class MBridgeSDKFactory {
    private static final MBridgeSDK SDK = new MBridgeSDK();

    private MBridgeSDKFactory() {}

    public static MBridgeSDK getMBridgeSDK() { return SDK; }

    public static final class MBridgeSDK {
        private boolean consentStatus;
        private boolean doNotTrack;
        private boolean allowAcquireIds = true;

        public void setConsentStatus(Context context) { consentStatus = true; }

        public void setConsentStatus(Context context, int status) { consentStatus = status == 1; }

        public void setDoNotTrackStatus(boolean status) { doNotTrack = status; }

        public void setAllowAcquireIds(boolean allow) { allowAcquireIds = allow; }
    }
}
