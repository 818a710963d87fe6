/*
 * Static helpers that read an AdResponse or ImpressionData into values for reporting: the network
 * name, per-network line items, a creative id, a click-tracking URL and a Bundle of impression
 * fields. A null input gives "unknown", an empty map, null or an empty Bundle, depending on the
 * method. The network name from getNetworkName drives the branching in getLineItems and
 * getClickTrackingUrl.
 */
package com.lorrafen.ads.mopub;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.lorrafen.ads.AdType;
import com.lorrafen.ads.safety.ClickUrlStorage;
import com.mopub.network.AdResponse;
import com.mopub.network.ImpressionData;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class MoPubTools {

    /**
     * Adapter-extras key that getCreativeId checks first.
     */
    @NonNull
    public static final String NETWORK_CREATIVE_ID = "nwkCreativeId";

    /**
     * Used with String.format to prefix impression keys; a key "country" becomes
     * "mopub_ilrd_country".
     */
    @NonNull
    public static final String MOPUB_ILRD_FORMAT = "mopub_ilrd_%s";

    private MoPubTools() {
        // private constructor
    }

    /**
     * Picks which server-extras keys to copy into line_item_1 to line_item_3 based on the mapped
     * network name; an unlisted network gives an empty map. An extra missing from serverExtras is
     * stored as a null value.
     */
    @NonNull
    public static Map<String, String> getLineItems(@Nullable AdResponse response) {
        final Map<String, String> lineItems = new ArrayMap<>();
        if (response == null) {
            return lineItems;
        }
        final String networkName = getNetworkName(response);
        final Map<String, String> serverExtras = response.getServerExtras();
        switch (networkName) {
            case "applovin":
                lineItems.put("line_item_1", serverExtras.get("zone_id"));
                break;
            case "facebook":
                lineItems.put("line_item_1", serverExtras.get("placement_id"));
                break;
            case "admob":
                lineItems.put("line_item_1", serverExtras.get("adUnitID"));
                break;
            case "miterix":
                lineItems.put("line_item_1", serverExtras.get("appID"));
                lineItems.put("line_item_2", serverExtras.get("spotID"));
                break;
            case "ironsource":
                lineItems.put("line_item_1", serverExtras.get("applicationKey"));
                lineItems.put("line_item_2", serverExtras.get("placementName"));
                break;
            case "smaato":
                lineItems.put("line_item_1", serverExtras.get("adSpaceId"));
                lineItems.put("line_item_2", serverExtras.get("sma_ub_unique_id"));
                break;
            case "unity":
                lineItems.put("line_item_1", serverExtras.get("gameId"));
                lineItems.put("line_item_2", serverExtras.get("zoneId"));
                break;
            case "mytarget":
                lineItems.put("line_item_1", serverExtras.get("slotId"));
                break;
            case "pubnative":
                lineItems.put("line_item_1", serverExtras.get("pn_app_token"));
                lineItems.put("line_item_2", serverExtras.get("pn_zone_id"));
                break;
            case "yandex":
                lineItems.put("line_item_1", serverExtras.get("blockID"));
                break;
            case "verizon":
                lineItems.put("line_item_1", serverExtras.get("placementId"));
                lineItems.put("line_item_2", serverExtras.get("siteId"));
                break;
            case "inmobi":
                lineItems.put("line_item_1", serverExtras.get("accountid"));
                lineItems.put("line_item_2", serverExtras.get("placementid"));
                break;
            // Vungle is the only network that fills three line items.
            case "vungle":
                lineItems.put("line_item_1", serverExtras.get("appId"));
                lineItems.put("line_item_2", serverExtras.get("pid"));
                lineItems.put("line_item_3", serverExtras.get("pids"));
                break;
            default:
                break;
        }
        return lineItems;
    }

    /**
     * Maps the response's custom event class name to a network name through MoPubAdNetworkMapper.
     */
    @NonNull
    public static String getNetworkName(@Nullable final AdResponse response) {
        if (response == null) {
            return "unknown";
        } else {
            return MoPubAdNetworkMapper.INSTANCE.getNetworkName(response.getCustomEventClassName());
        }
    }

    /**
     * Returns the first non-empty id in priority order. For example, an empty nwkCreativeId and
     * dspCreativeId "abc" gives "abc", and all three empty gives "unknown".
     */
    @NonNull
    public static String getCreativeId(@Nullable AdResponse response) {
        if (response == null) {
            return "unknown";
        }

        // Processing priority: nwkCreativeId / DspCreativeId / CreativeId
        final Map<String, String> adapterExtras = response.getAdapterExtras();
        if (adapterExtras != null) {
            final String nwkCreativeId = adapterExtras.get(NETWORK_CREATIVE_ID);
            if (!TextUtils.isEmpty(nwkCreativeId)) {
                return nwkCreativeId;
            }
        }

        final String dspCreativeId = response.getDspCreativeId();
        if (!TextUtils.isEmpty(dspCreativeId)) {
            return dspCreativeId;
        }

        final String creativeId = response.getCreativeId();
        if (!TextUtils.isEmpty(creativeId)) {
            return creativeId;
        }
        return "unknown";
    }

    /**
     * First picks the stored click URL for the ad type, using bannerSize only for BANNER; any
     * other AdType leaves it null. The URL is then kept only for the five networks listed below.
     * For example, a BANNER whose network is "facebook" returns "unknown", as does a null
     * response.
     */
    @NonNull
    public static String getClickTrackingUrl(@Nullable AdResponse response, @NonNull AdType adType, int bannerSize) {
        String clickUrl = null;
        switch (adType) {
            case BANNER:
                clickUrl = ClickUrlStorage.getBannerClickUrl(bannerSize);
                break;
            case INTERSTITIAL:
                clickUrl = ClickUrlStorage.getInterstitialClickUrl();
                break;
            case REWARDED:
                clickUrl = ClickUrlStorage.getRewardedClickUrl();
                break;
        }

        if (response != null) {
            final String networkName = getNetworkName(response);
            switch (networkName) {
                case "admob":
                case "miterix":
                case "yandex":
                case "applovin":
                case "mytarget":
                    //everything is ok
                    break;
                default:
                    //Click url is not supported
                    clickUrl = null;
                    break;
            }
        } else {
            clickUrl = null;
        }

        return !TextUtils.isEmpty(clickUrl) ? clickUrl : "unknown";
    }

    @Nullable
    public static ImpressionData getImpressionData(@Nullable AdResponse response) {
        if (response == null) {
            return null;
        }
        return response.getImpressionData();
    }

    /**
     * Delegates to the ImpressionData overload, passing null when the response is null.
     */
    @NonNull
    public static Bundle getIlrdData(@Nullable AdResponse response) {
        return getIlrdData(response == null ? null : response.getImpressionData());
    }

    /**
     * Copies every top-level key of the impression JSON into the Bundle as a string under the
     * prefixed name. getString turns non-string values such as numbers into their text.
     */
    @NonNull
    public static Bundle getIlrdData(@Nullable ImpressionData data) {
        final Bundle bundle = new Bundle();
        if (data == null) {
            return bundle;
        }

        final JSONObject jsonRepresentation = data.getJsonRepresentation();
        final Iterator<String> iterator = jsonRepresentation.keys();
        while (iterator.hasNext()) {
            final String key = iterator.next();
            // Only keys reported by the same object are read, so has() guards the getString call,
            // and a JSONException just skips that key.
            if (jsonRepresentation.has(key)) {
                try {
                    final String keyWithPrefix = String.format(MOPUB_ILRD_FORMAT, key);
                    bundle.putString(keyWithPrefix, jsonRepresentation.getString(key));
                } catch (JSONException ignore) {
                    // no action
                }
            }
        }
        return bundle;
    }

}
