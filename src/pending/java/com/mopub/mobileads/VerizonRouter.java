/*
 * Reads the creative ID from the network's creative info and stores it on the ad response inside
 * the given ad data.
 */
package com.mopub.mobileads;

import androidx.annotation.Nullable;

import com.mopub.network.AdResponse;
import com.verizon.ads.CreativeInfo;

final class VerizonRouter {
    static void extractCreativeId(
            @Nullable CreativeInfo creativeInfo,
            @Nullable AdData adData) {

        if (adData == null) {
            return;
        }

        AdResponse adResponse = adData.getAdResponse();
        // Without creative info, the response is left unchanged rather than cleared.
        if (adResponse == null || creativeInfo == null) {
            return;
        }

        adResponse.setNwkCreativeId(creativeInfo.getCreativeId());
    }
}
