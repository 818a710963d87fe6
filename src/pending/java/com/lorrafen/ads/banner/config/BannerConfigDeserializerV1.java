/*
 * A Gson deserializer that reads a flat JSON object of banner settings into a BannerConfigImpl.
 * Each key is optional: an absent key leaves the builder's default untouched, so an empty object
 * yields an all-default config. Duration keys hold seconds and are multiplied by 1,000 before
 * being stored.
 */
package com.lorrafen.ads.banner.config;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class BannerConfigDeserializerV1 implements JsonDeserializer<BannerConfig> {

    private static final String ENABLED = "banner";
    private static final String PLACEMENT = "banner_placement";
    private static final String FIRST_ADUNIT = "banner_adunit";
    private static final String SECOND_ADUNIT = "banner_adunit_second";
    private static final String SWITCH = "banner_adunit_switch";
    private static final String EXPIRATION_TIME = "banner_expiration_time";
    private static final String PRECACHE = "precache";
    private static final String PRECACHE_TIME_SHOW = "precache_time_show";
    private static final String PRECACHE_TIME_LOAD = "precache_time_load";

    /**
     * Throws if json is not an object, or if a present key holds a non-primitive value.
     */
    @Override
    public BannerConfigImpl deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        BannerConfigImpl.Builder builder = new BannerConfigImpl.Builder();

        // Any positive number enables banners: 1 or 2 gives true, while 0 or -1 gives false.
        if (jsonObject.has(ENABLED)) {
            builder.setEnabled(jsonObject.getAsJsonPrimitive(ENABLED).getAsInt() > 0);
        }
        if (jsonObject.has(PLACEMENT)) {
            builder.setPlacement(jsonObject.getAsJsonPrimitive(PLACEMENT).getAsString());
        }
        if (jsonObject.has(FIRST_ADUNIT)) {
            builder.setFirstAdUnit(jsonObject.getAsJsonPrimitive(FIRST_ADUNIT).getAsString());
        }
        if (jsonObject.has(SECOND_ADUNIT)) {
            builder.setSecondAdUnit(jsonObject.getAsJsonPrimitive(SECOND_ADUNIT).getAsString());
        }
        // Stored as a raw int, without scaling.
        if (jsonObject.has(SWITCH)) {
            builder.setSwitchBarrier(jsonObject.getAsJsonPrimitive(SWITCH).getAsInt());
        }
        // Seconds converted to milliseconds; for example, 300 becomes 300,000, which equals the
        // default.
        if (jsonObject.has(EXPIRATION_TIME)) {
            builder.setExpirationTime(jsonObject.getAsJsonPrimitive(EXPIRATION_TIME).getAsLong() * 1_000L);
        }
        // Unlike the banner key, only exactly 1 enables precaching, so 2 disables it.
        if (jsonObject.has(PRECACHE)) {
            builder.setPrecacheEnabled(jsonObject.getAsJsonPrimitive(PRECACHE).getAsInt() == 1);
        }
        if (jsonObject.has(PRECACHE_TIME_SHOW)) {
            builder.setPrecacheTimeShow(jsonObject.getAsJsonPrimitive(PRECACHE_TIME_SHOW).getAsLong() * 1_000L);
        }
        if (jsonObject.has(PRECACHE_TIME_LOAD)) {
            builder.setPrecacheTimeLoad(jsonObject.getAsJsonPrimitive(PRECACHE_TIME_LOAD).getAsLong() * 1_000L);
        }

        // The retry timeout is not read from JSON, so it keeps its built-in value.
        return builder.build();
    }

}
