/*
 * Stand-in for Adjust's configuration (com.adjust.sdk.AdjustConfig): app token, environment and
 * the send-in-background switch.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {

    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final Context context;
    final String appToken;
    final String environment;
    boolean sendInBackground;

    /**
     * The token and environment are stored unchecked here, unlike Adjust, which rejects a
     * malformed app token or an unknown environment.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setSendInBackground(boolean sendInBackground) {
        this.sendInBackground = sendInBackground;
    }
}
