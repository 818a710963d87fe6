/*
 * Deferred log message for an ad-loaded event; the text is produced only when get() is called.
 */
package app.ads;

import androidx.compose.foundation.x_2;

import io.bidmachine.protobuf.Waterfall;

import messages.MessageSupplier;

public final class AdLoadedLog implements MessageSupplier {

    public final InternalAd ad;
    public final Waterfall.Result.EstimatedPrice price;

    public AdLoadedLog(InternalAd internalAd, Waterfall.Result.EstimatedPrice estimatedPrice) {
        this.ad = internalAd;
        this.price = estimatedPrice;
    }

    @Override
    public final Object get() {
        // The ad unit and price parts come from AdDescriptions, which accepts a null price and
        // prints a placeholder for it.
        return x_2.b("onAdLoaded (", AdDescriptions.describeAdUnit(this.ad.unit), ", ", AdDescriptions.describeEstimatedPrice(this.price), ")");
    }
}
