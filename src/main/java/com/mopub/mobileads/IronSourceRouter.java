package com.mopub.mobileads;

import android.content.Context;
import android.text.TextUtils;

import com.lorrafen.ads.log.AdsLog;
import com.lorrafen.extensions.AppExtKt;

public final class IronSourceRouter {
    private static final String IRONSOURCE_APP_ID_META = "com.lorrafen.IronSourceId";

    private IronSourceRouter() {
    }

    public static String getAppIdFromManifest(Context context) {
        String appId = AppExtKt.getMetaData(context, IRONSOURCE_APP_ID_META);
        if (TextUtils.isEmpty(appId)) {
            AdsLog.INSTANCE.e("IronSource's appID not found.\n" +
                    "Please add this line to AndroidManifest:\n" +
                    "<meta-data android:name=\"com.lorrafen.IronSourceId\" android:value=\"@string/your_ironsource_id_res\" />");
        }
        return appId;
    }
}
