/*
 * Builds an InterstitialConfigImpl from a flat Gson JSON object of version-one keys. Each optional
 * key that is present overrides a builder default, and absent keys leave those defaults alone.
 * Delays arrive in seconds and are stored in milliseconds. The AdMob part is parsed by an injected
 * deserializer from the same top-level object.
 */
package com.lorrafen.ads.interstitial.config;

import com.lorrafen.ads.interstitial.additional.config.InterstitialAdditionalAdMobConfig;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InterstitialConfigDeserializerV1 implements JsonDeserializer<InterstitialConfig> {
    private static final String ENABLED = "interstitial";
    private static final String PLACEMENTS = "interstitial_placements";
    private static final String ADUNIT = "interstitial_adunit";
    private static final String DELAY = "interstitial_delay";
    private static final String REWARDED_DELAY = "interstitial_rewarded_delay";

    private final JsonDeserializer<InterstitialAdditionalAdMobConfig> mAdditionalAdMobDeserializer;

    public InterstitialConfigDeserializerV1(JsonDeserializer<InterstitialAdditionalAdMobConfig> adMobDeserializer) {
        mAdditionalAdMobDeserializer = adMobDeserializer;
    }

    @Override
    public InterstitialConfigImpl deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Gson throws here if the root element is not a JSON object.
        final JsonObject jsonObject = json.getAsJsonObject();
        final InterstitialConfigImpl.Builder builder = new InterstitialConfigImpl.Builder();

        if (jsonObject.has(ENABLED)) {
            // Only the integer 1 enables; for example 0 or 2 give false.
            builder.setEnabled(jsonObject.getAsJsonPrimitive(ENABLED).getAsInt() == 1);
        }

        if (jsonObject.has(PLACEMENTS)) {
            // Placements arrive as an object whose keys are the placement names; the values are
            // ignored.
            final JsonObject placementsJson = jsonObject.getAsJsonObject(PLACEMENTS);
            builder.setPlacement(parsePlacements(placementsJson));
        }

        if (jsonObject.has(ADUNIT)) {
            builder.setAdUnit(jsonObject.getAsJsonPrimitive(ADUNIT).getAsString());
        }

        if (jsonObject.has(DELAY)) {
            // Seconds to milliseconds: 30 becomes 30000, and a negative value stays negative, so
            // -5 gives -5000.
            builder.setDelay(jsonObject.getAsJsonPrimitive(DELAY).getAsLong() * 1000L);
        }

        if (jsonObject.has(REWARDED_DELAY)) {
            final long rewardedDelay = jsonObject.getAsJsonPrimitive(REWARDED_DELAY).getAsLong();
            // Negative values are clamped to 0: -1 gives 0, while 10 gives 10000.
            builder.setRewardedDelay(rewardedDelay >= 0 ? rewardedDelay * 1000L : 0L);
        }

        // Runs on every call, whether or not any AdMob keys are present, and is handed the whole
        // object rather than a nested one.
        builder.setAdditionalAdMobConfig(mAdditionalAdMobDeserializer.deserialize(jsonObject, InterstitialAdditionalAdMobConfig.class, context));

        return builder.build();
    }

    private List<String> parsePlacements(JsonObject object) {
        final List<String> placements = new ArrayList<>();
        for (Map.Entry<String, ?> entry : object.entrySet()) {
            placements.add(entry.getKey());
        }
        return placements;
    }
}
