/*
 * Stand-in for Amazon Publisher Services (com.amazon.device.ads), which Maven Central does not serve:
 * a bid request. With no server to ask, every slot that has a UUID is answered with a
 * bid whose price point is the slot's own name ("<slot uuid>"), which the app prices from its slot
 * table; a request without sizes, or whose slots have no UUID, fails with NO_FILL. The answer
 * comes on the main thread.
 */
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DTBAdRequest {
    private final List<DTBAdSize> sizes = new ArrayList<>();
    private final Map<String, String> customTargets = new LinkedHashMap<>();
    private DTBAdNetworkInfo networkInfo;

    public DTBAdRequest() {}

    public DTBAdRequest(DTBAdNetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setSizes(DTBAdSize... adSizes) {
        sizes.clear();
        sizes.addAll(Arrays.asList(adSizes));
    }

    public void putCustomTarget(String key, String value) {
        customTargets.put(key, value);
    }

    public void loadAd(DTBAdCallback callback) {
        List<DTBAdSize> served = new ArrayList<>();
        for (DTBAdSize size : sizes) {
            if (size.getSlotUUID() != null && !size.getSlotUUID().isEmpty()) served.add(size);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (served.isEmpty()) {
                callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "No ad for the requested slots."));
            } else {
                callback.onSuccess(new DTBAdResponse(served, customTargets));
            }
        });
    }

    public void stop() {}
}
