/*
 * Supplies an AdMarkup wrapping the markup string of the held ad, or null when that markup is
 * null.
 */
package com.moloco.sdk.internal.publisher.nativead;

import com.moloco.sdk.internal.publisher.AdMarkup;

public final class CreativeFactory implements b50.a_2 {
    public final NativeAdData holder;

    public CreativeFactory(NativeAdData nativeAdData) {
        this.holder = nativeAdData;
    }

    @Override
    public final Object invoke() {
        String str = this.holder.ad.markup;
        // A null markup yields null rather than an AdMarkup holding null.
        if (str != null) {
            return new AdMarkup(str);
        }
        return null;
    }
}
