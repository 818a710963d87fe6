/*
 * Builds one of two error messages chosen by type: 0 reads details as a Rendering.CacheType and
 * reports it unsupported by name, and any other type reads details as header bidding CollectParams
 * and reports a collect timeout.
 */
package app.rendering;

import headerbidding.HeaderBiddingCollector;

import io.bidmachine.protobuf.rendering.Rendering;

import messages.MessageSupplier;

public final class RenderingErrorMessage implements MessageSupplier {

    public final int type;
    public final Object details;

    public RenderingErrorMessage(Object details, int type) {
        this.type = type;
        this.details = details;
    }

    @Override
    public final Object get() {
        switch (this.type) {
            case 0:
                return "Unsupported CacheType - " + ((Rendering.CacheType) this.details).name();
            default:
                HeaderBiddingCollector.CollectParams collectParams = (HeaderBiddingCollector.CollectParams) this.details;
                // With adsType A and adContentType B the text is "A (B) - Header bidding collect
                // fail: timeout".
                return collectParams.adsType + " (" + collectParams.adContentType + ") - Header bidding collect fail: timeout";
        }
    }
}
