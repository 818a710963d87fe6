/*
 * Supplies the Miterix network configuration, whose app id is read from a manifest meta-data
 * entry, and forwards GDPR consent to InneractiveAdManager after storing it in a private
 * SharedPreferences file. Every method is static and independent, so no call order is needed.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.text.TextUtils;

import com.lorrafen.ads.log.AdsLog;
import com.lorrafen.extensions.AppExtKt;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;

import java.util.Collections;
import java.util.Map;

public final class MiterixRouter {
    private static final String MITERIX_APP_ID_META = "com.lorrafen.MiterixId";

    /**
     * Preference file and keys written by both consent setters.
     */
    private static final String IA_CONFIG_PREFS = "IAConfigurationPreferences";
    private static final String STRING_CONSENT_PREF = "IAGdprConsentData";
    private static final String BOOL_CONSENT_PREF = "IAGDPRBool";

    private MiterixRouter() {
    }

    public static Map<String, String> createNetworkConfiguration(Context context) {
        // Singleton maps are immutable; the value is passed on unchanged, so it may be null or
        // empty.
        return Collections.singletonMap("appID", getAppIdFromManifest(context));
    }

    private static String getAppIdFromManifest(Context context) {
        String appId = AppExtKt.getMetaData(context, MITERIX_APP_ID_META);
        // A missing id is only logged, never rejected.
        if (TextUtils.isEmpty(appId)) {
            AdsLog.INSTANCE.e("Miterix's appID not found.\n" +
                    "Please add this line to AndroidManifest:\n" +
                    "<meta-data android:name=\"com.lorrafen.MiterixId\" android:value=\"@string/your_miterix_id_res\" />");
        }
        return appId;
    }

    public static void setGdprConsent(Context context, boolean hasConsent) {
        // apply() writes asynchronously, so the stored value may not be on disk yet when the SDK
        // call below runs.
        context.getSharedPreferences(IA_CONFIG_PREFS, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(BOOL_CONSENT_PREF, hasConsent)
                .apply();

        InneractiveAdManager.setGdprConsent(hasConsent);
    }

    public static void setGdprConsentString(Context context, String consentString) {
        context.getSharedPreferences(IA_CONFIG_PREFS, Context.MODE_PRIVATE)
                .edit()
                .putString(STRING_CONSENT_PREF, consentString)
                .apply();

        InneractiveAdManager.setGdprConsentString(consentString);
    }
}
