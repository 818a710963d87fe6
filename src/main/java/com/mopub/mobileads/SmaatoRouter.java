/*
 * Stores a creative ID on the ad response inside the given ad data. A null ad data or a null
 * response turns the call into a no-op.
 */
package com.mopub.mobileads;

import androidx.annotation.Nullable;

import com.mopub.network.AdResponse;

final class SmaatoRouter {
    private SmaatoRouter() {}

    static void extractCreativeId(String creativeId, @Nullable AdData adData) {
        if (adData == null) {
            return;
        }

        AdResponse adResponse = adData.getAdResponse();
        if (adResponse == null) {
            return;
        }

        adResponse.setNwkCreativeId(creativeId);
    }
}
