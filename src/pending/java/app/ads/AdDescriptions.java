/*
 * Static helpers that turn a waterfall ad unit and an estimated price into short readable text,
 * used by the loaded and paid event log suppliers to build their messages.
 */
package app.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.protobuf.Waterfall;

public final class AdDescriptions {

    @NonNull
    public static String describeAdUnit(@NonNull Waterfall.Configuration.AdUnit adUnit) {
        return "adUnitId - " + adUnit.getAdUnitId() + ", price - " + adUnit.getPrice();
    }

    @NonNull
    public static String describeEstimatedPrice(@Nullable Waterfall.Result.EstimatedPrice estimatedPrice) {
        // A null price returns a fixed placeholder instead of throwing, so a log line can still be
        // built for an ad that has no estimate.
        if (estimatedPrice == null) {
            return "estimated price - null";
        }
        StringBuilder sb = new StringBuilder("estimated price - ");
        // Value, currency and precision are each wrapper messages, so getValue() unwraps them; the
        // output reads "estimated price - <value> <currency>, precision - <precision>".
        sb.append(estimatedPrice.getValue().getValue());
        sb.append(" ");
        sb.append(estimatedPrice.getCurrency().getValue());
        sb.append(", precision - ");
        sb.append(estimatedPrice.getPrecision().getValue());
        return sb.toString();
    }
}
