/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which Maven Central does not serve (the first commit
 * holds other parts of it): why a bid request was not answered.
 */
package com.smaato.sdk.ub;

public final class UBBidRequestError {
    public enum Error { NO_AD_AVAILABLE, INVALID_REQUEST, NETWORK_ERROR, INTERNAL_ERROR, SDK_NOT_INITIALIZED }

    public final String adSpaceId;
    public final Error error;

    UBBidRequestError(String adSpaceId, Error error) {
        this.adSpaceId = adSpaceId;
        this.error = error;
    }

    public String getAdSpaceId() { return adSpaceId; }

    public Error getError() { return error; }
}
