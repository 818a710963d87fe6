/*
 * Turns a JSON ads configuration into an AdsConfigImpl by reading the nested "ads1" object and
 * filling a builder. The banner, interstitial, rewarded and pre-bid sections are each parsed from
 * that whole object by type deserializers registered on a private Gson. Analytics and safety come
 * from their own nested objects and fall back to empty configs when absent. The session-stop flag
 * is the only value read directly here.
 */
package com.lorrafen.ads.config;

import com.lorrafen.ads.analytics.config.AnalyticsConfig;
import com.lorrafen.ads.analytics.config.AnalyticsConfigDeserializer;
import com.lorrafen.ads.banner.config.BannerConfig;
import com.lorrafen.ads.banner.config.BannerConfigDeserializerV1;
import com.lorrafen.ads.bid.config.PreBidConfig;
import com.lorrafen.ads.bid.config.PreBidConfigDeserializer;
import com.lorrafen.ads.interstitial.additional.config.InterstitialAdditionalAdMobDeserializerV1;
import com.lorrafen.ads.interstitial.config.InterstitialConfig;
import com.lorrafen.ads.interstitial.config.InterstitialConfigDeserializerV1;
import com.lorrafen.ads.rewarded.additional.config.RewardedAdditionalAdMobDeserializerV1;
import com.lorrafen.ads.rewarded.config.RewardedConfig;
import com.lorrafen.ads.rewarded.config.RewardedConfigDeserializerV1;
import com.lorrafen.ads.safety.config.SafetyConfig;
import com.lorrafen.ads.safety.config.SafetyConfigDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class AdsConfigDeserializerV1 implements JsonDeserializer<AdsConfig> {

    private static final String ADS = "ads1";
    private static final String CLOSE_AD_ON_SESSION_STOP = "close_ad_on_session_stop";
    private static final String ANALYTICS_EVENTS = "analytics_events";
    private static final String SAFETY = "safety";

    /**
     * Builds a fresh Gson on each call, so every deserialize pass gets its own set of section
     * deserializers. The interstitial and rewarded deserializers are each given a deserializer for
     * their additional settings.
     */
    private Gson getGson() {
        return new GsonBuilder()
                .registerTypeAdapter(BannerConfig.class, new BannerConfigDeserializerV1())
                .registerTypeAdapter(InterstitialConfig.class, new InterstitialConfigDeserializerV1(new InterstitialAdditionalAdMobDeserializerV1()))
                .registerTypeAdapter(RewardedConfig.class, new RewardedConfigDeserializerV1(new RewardedAdditionalAdMobDeserializerV1()))
                .registerTypeAdapter(PreBidConfig.class, new PreBidConfigDeserializer())
                .registerTypeAdapter(AnalyticsConfig.class, new AnalyticsConfigDeserializer())
                .registerTypeAdapter(SafetyConfig.class, new SafetyConfigDeserializer())
                .create();
    }

    /**
     * Returns the concrete AdsConfigImpl, which is narrower than AdsConfig, and expects the root
     * element to be a JSON object.
     */
    @Override
    public AdsConfigImpl deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final JsonObject jsonObject = json.getAsJsonObject();
        final AdsConfigImpl.Builder builder = new AdsConfigImpl.Builder();
        final Gson gson = getGson();

        // The root must hold an "ads1" object; if the key is missing, ads1 is null and the has
        // call below throws.
        final JsonObject ads1 = jsonObject.getAsJsonObject(ADS);

        // The flag is set only when the key is present, so an absent key keeps the builder's
        // default. The value is an integer and only 1 means true: 1 gives true, while 0 or 2 give
        // false.
        if (ads1.has(CLOSE_AD_ON_SESSION_STOP)) {
            builder.setCloseAdOnSessionStop(ads1
                    .getAsJsonPrimitive(CLOSE_AD_ON_SESSION_STOP)
                    .getAsInt() == 1);
        }

        // These four sections read their fields from the same ads1 object, not from a sub-object,
        // each through the deserializer registered for its type.
        builder.setBannerConfig(gson.fromJson(ads1, BannerConfig.class));
        builder.setInterstitialConfig(gson.fromJson(ads1, InterstitialConfig.class));
        builder.setRewardedConfig(gson.fromJson(ads1, RewardedConfig.class));
        builder.setPreBidConfig(gson.fromJson(ads1, PreBidConfig.class));

        // Analytics config might be absent.
        if (ads1.has(ANALYTICS_EVENTS)) {
            builder.setAnalyticsConfig(gson.fromJson(ads1.getAsJsonObject(ANALYTICS_EVENTS),
                    AnalyticsConfig.class));
        } else {
            builder.setAnalyticsConfig(AnalyticsConfig.empty());
        }

        // Same fallback as analytics: a missing "safety" key yields SafetyConfig.empty() instead
        // of leaving the safety config unset.
        if (ads1.has(SAFETY)) {
            builder.setSafetyConfig(gson.fromJson(ads1.getAsJsonObject(SAFETY),
                    SafetyConfig.class));
        } else {
            builder.setSafetyConfig(SafetyConfig.empty());
        }

        return builder.build();
    }
}
