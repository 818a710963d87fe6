/*
 * Turns a Gson JSON object into a RewardedConfig by copying four optional keys into a
 * RewardedConfigImpl builder. It then hands the same whole object to an injected deserializer for
 * the AdMob extras. Keys that are absent leave the builder's defaults in place.
 */
package com.lorrafen.ads.rewarded.config;

import com.lorrafen.ads.rewarded.additional.config.RewardedAdditionalAdMobConfig;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RewardedConfigDeserializerV1 implements JsonDeserializer<RewardedConfig> {

    // main adUnitId
    private static final String FIRST_ADUNIT = "rewarded_adunit";
    // fast adUnitId
    private static final String SECOND_ADUNIT = "fast_rewarded_adunit";

    private static final String PLACEMENTS = "rewarded_placements";
    private static final String ENABLED = "rewarded";


    private final JsonDeserializer<RewardedAdditionalAdMobConfig> mAdditionalAdMobDeserializer;

    /**
     * The injected deserializer decides how the AdMob part is read, and it is called on every
     * deserialize.
     */
    public RewardedConfigDeserializerV1(JsonDeserializer<RewardedAdditionalAdMobConfig> additionalAdMobDeserializer) {
        mAdditionalAdMobDeserializer = additionalAdMobDeserializer;
    }

    @Override
    public RewardedConfigImpl deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        final JsonObject jsonObject = json.getAsJsonObject();

        final RewardedConfigImpl.Builder builder = new RewardedConfigImpl.Builder();

        // Only the integer 1 enables; 0 or 2 give false, and a missing key keeps the default of
        // true.
        if (jsonObject.has(ENABLED))
            builder.setEnabled(jsonObject.getAsJsonPrimitive(ENABLED).getAsInt() == 1);

        // Placement names come from the object's keys and their values are ignored, so
        // {"a":1,"b":0} yields [a, b].
        if (jsonObject.has(PLACEMENTS))
            builder.setPlacement(parsePlacements(jsonObject.getAsJsonObject(PLACEMENTS)));

        if (jsonObject.has(FIRST_ADUNIT))
            builder.setFirstAdUnit(jsonObject.getAsJsonPrimitive(FIRST_ADUNIT).getAsString());

        if (jsonObject.has(SECOND_ADUNIT))
            builder.setSecondAdUnit(jsonObject.getAsJsonPrimitive(SECOND_ADUNIT).getAsString());

        // Runs even when none of the keys above are present. It receives the top-level object
        // rather than a nested one, so its keys sit beside the rewarded keys.
        builder.setAdditionalAdMobConfig(
                mAdditionalAdMobDeserializer
                        .deserialize(jsonObject, RewardedAdditionalAdMobConfig.class, context));

        return builder.build();
    }

    private List<String> parsePlacements(JsonObject placementsJson) {
        final List<String> placements = new ArrayList<>();

        for (Map.Entry<String, JsonElement> entry : placementsJson.entrySet()) {
            placements.add(entry.getKey());
        }

        return placements;
    }
}
