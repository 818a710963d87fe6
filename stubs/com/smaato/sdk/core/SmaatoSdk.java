// Stand-in for the Smaato SDK entry point (not in the tree): init keeps the publisher id; banners
// load only after it.
package com.smaato.sdk.core;

import android.app.Application;

public final class SmaatoSdk {

    private static volatile String publisherId;
    private static volatile Config config;

    private SmaatoSdk() {
    }

    public static void init(Application application, Config config, String publisherId) {
        SmaatoSdk.config = config;
        SmaatoSdk.publisherId = publisherId;
    }

    public static String getPublisherId() {
        return publisherId;
    }
}
