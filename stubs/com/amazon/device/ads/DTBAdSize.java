/*
 * Stand-in for Amazon Publisher Services (com.amazon.device.ads), which Maven Central does not serve:
 * a slot asked for in a bid request.
 */
package com.amazon.device.ads;

import org.json.JSONObject;

/**
 * Holds a slot's size and UUID; DTBAdRequest serves only sizes with a non-empty UUID, which
 * DTBAdResponse returns as price point.
 */
public class DTBAdSize {
    private final int width;
    private final int height;
    private final String slotUUID;
    private JSONObject pubSettings;

    public DTBAdSize(int width, int height, String slotUUID) {
        this.width = width;
        this.height = height;
        this.slotUUID = slotUUID;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public String getSlotUUID() { return slotUUID; }

    public JSONObject getPubSettings() { return pubSettings; }

    public void setPubSettings(JSONObject pubSettings) { this.pubSettings = pubSettings; }

    public boolean isVideo() { return false; }

    public static class DTBVideo extends DTBAdSize {
        public DTBVideo(int playerWidth, int playerHeight, String slotUUID) {
            super(playerWidth, playerHeight, slotUUID);
        }

        @Override
        public boolean isVideo() { return true; }
    }

    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUUID) {
            super(9999, 9999, slotUUID);
        }
    }
}
