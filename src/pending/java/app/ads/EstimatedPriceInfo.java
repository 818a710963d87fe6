/*
 * Immutable holder pairing an optional estimated price with an optional message; either field may
 * be null and is never changed after construction.
 */
package app.ads;

import androidx.annotation.Nullable;

import io.bidmachine.protobuf.Waterfall;

public final class EstimatedPriceInfo {

    @Nullable
    public final Waterfall.Result.EstimatedPrice price;

    @Nullable
    public final String message;

    public EstimatedPriceInfo(@Nullable Waterfall.Result.EstimatedPrice estimatedPrice, @Nullable String str) {
        this.price = estimatedPrice;
        this.message = str;
    }
}
