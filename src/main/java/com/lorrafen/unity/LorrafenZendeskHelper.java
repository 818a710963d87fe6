/*
 * Opens Zendesk support screens from an Activity with ticket custom fields filled in. getUiConfig
 * asks Identification for the Firebase instance id and builds a RequestConfiguration from it plus
 * the device model, a fixed app version, the default locale, the connection type and any extra
 * fields. The two public methods parse a JSON object of field-id-to-value strings into those extra
 * fields. They then open the request list or the help center once the configuration is emitted.
 */
package com.lorrafen.unity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import android.app.Activity;

import com.lorrafen.identification.Identification;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Single;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import zendesk.configurations.Configuration;
import zendesk.support.CustomField;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.request.RequestConfiguration;
import zendesk.support.requestlist.RequestListActivity;

public class LorrafenZendeskHelper {

    private static final long CUSTOM_FIELD_USER_ID = 360000890111L;
    private static final long CUSTOM_FIELD_DEVICE_MODEL = 360000836112L;
    private static final long CUSTOM_FIELD_APP_VERSION = 360000890271L;
    private static final long CUSTOM_FIELD_APP_LANGUAGE = 360000836132L;
    private static final long CUSTOM_FIELD_CONNECTION_TYPE = 360000890431L;
    private static final long CUSTOM_FIELD_NBO_STATUS = 360021242292L;

    private static Single<Configuration> getUiConfig(final Context context) {
        return getUiConfig(context, null);
    }

    private static Single<Configuration> getUiConfig(final Context context, List<CustomField> additionalParams) {
        return Identification.getInstance().getFirebaseInstanceId()
                .timeout(200, TimeUnit.MILLISECONDS)
                .onErrorReturnItem("")
                .map(instanceId -> {
                    List<CustomField> list = new ArrayList<>();
                    list.add(new CustomField(CUSTOM_FIELD_USER_ID,instanceId));
                    list.add(new CustomField(CUSTOM_FIELD_DEVICE_MODEL,Build.MODEL));
                    // The version is a literal string, not read from the installed package.
                    list.add(new CustomField(CUSTOM_FIELD_APP_VERSION,"2.6.0"));
                    list.add(new CustomField(CUSTOM_FIELD_APP_LANGUAGE, Locale.getDefault().toString()));
                    list.add(new CustomField(CUSTOM_FIELD_CONNECTION_TYPE,getTypeConnection(context)));

                    // Extra fields are appended after the defaults. A caller field with a
                    // default's id becomes a second entry rather than replacing it.
                    if (additionalParams != null) {
                        list.addAll(additionalParams);
                    }

                    return new RequestConfiguration.Builder()
                            .withCustomFields(list)
                            .config();
                });
    }

    private static String getTypeConnection(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is checked first, so a device with both Wi-Fi and mobile data reports "wifi". A
        // missing ConnectivityManager reports "none".
        NetworkInfo connection = cm != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI): null;
        if (connection != null && connection.isConnectedOrConnecting()) {
            return "wifi";
        } else  {
            connection = cm != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) : null;
            if (connection != null && connection.isConnectedOrConnecting()) {
                // Any mobile connection is reported as "3g", whatever its generation.
                return "3g";
            }
        }
        return "none";
    }

    public static void showRequestListActivity(final Activity activity, String param) {
        // CreateCustomFields runs right away on the calling thread, before subscription, so
        // malformed JSON or a non-numeric key throws from this call.
        getUiConfig(activity, CreateCustomFields(param))
                .doOnSuccess(uiConfig -> RequestListActivity.builder()
                .show(activity, uiConfig))
                .subscribe();
    }

    public static void showHelpCenterActivity(final Activity activity, String param) {
        getUiConfig(activity, CreateCustomFields(param))
                .doOnSuccess(uiConfig -> HelpCenterActivity.builder()
                .show(activity, uiConfig))
                .subscribe();
    }

    /**
     * Parses param as a flat JSON object of strings. For example, {"123":"abc"} gives one
     * CustomField with id 123 and value abc, and a null param makes Gson return null, which yields
     * an empty list.
     */
    private static List<CustomField> CreateCustomFields(String param) {
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, String>>() {}.getType();
        Map<String, String> myMap = gson.fromJson(param, type);
        if (myMap == null) {
            return new ArrayList<>();
        }

        List<CustomField> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : myMap.entrySet()) {
            // Each key must parse as a long, or NumberFormatException stops the whole conversion.
            long customFieldId = Long.parseLong(entry.getKey());
            CustomField customField = new CustomField(customFieldId,entry.getValue());
            list.add(customField);
        }
        return list;
    }
}
