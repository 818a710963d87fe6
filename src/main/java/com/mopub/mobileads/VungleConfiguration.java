/*
 * Builds the one-entry network configuration map that Vungle initialization takes, reading the app
 * ID from a meta-data entry in AndroidManifest. A missing or empty entry is only logged as an
 * error that shows the manifest line to add. The value is still returned and placed in the map.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.text.TextUtils;

import com.lorrafen.ads.log.AdsLog;
import com.lorrafen.extensions.AppExtKt;

import java.util.Collections;
import java.util.Map;

public class VungleConfiguration {

    /**
     * Конфигурация вунгли для инициализации SDK
     */
    public static Map<String, String> createNetworkConfiguration(final Context context) {
        final String vungleAppID = getAppIdFromManifest(context);

        // singletonMap gives an immutable map and accepts a null value, so a missing ID still
        // produces a map whose appId key maps to null.
        return Collections.singletonMap(
                APP_ID_KEY, vungleAppID
        );
    }

    /**
     * Получение AppID vungle из манифеста
     */
    private static String getAppIdFromManifest(final Context context) {
        String value = AppExtKt.getMetaData(context, VUNGLE_APP_ID_META);
        if (TextUtils.isEmpty(value)) {
            AdsLog.INSTANCE.e("Vungle's appID not found.\n" +
                    "Please add this line to AndroidManifest:\n" +
                    "<meta-data android:name=\""+VUNGLE_APP_ID_META+"\" android:value=\"@string/your_vungle_id_res\" />");
        }
        return value;
    }

    /**
     * The constructor is private, so the class is used only through its static methods.
     */
    private VungleConfiguration() {
    }

    private static final String APP_ID_KEY = "appId";
    private static final String VUNGLE_APP_ID_META = "com.lorrafen.VungleId";
}
