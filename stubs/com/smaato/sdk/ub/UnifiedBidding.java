// Stand-in for Smaato Unified Bidding (not in the tree): a banner prebid answers through its
// listener, with a bid once the SDK is initialized and an error before.
package com.smaato.sdk.ub;

import com.smaato.sdk.core.SmaatoSdk;

import java.util.Collections;

public final class UnifiedBidding {

    public enum UBError { SDK_NOT_INITIALIZED, INVALID_AD_SPACE_ID, NO_AD }

    public static final class UBBidRequestError {
        private final UBError error;

        public UBBidRequestError(UBError error) {
            this.error = error;
        }

        public UBError getError() {
            return error;
        }
    }

    public interface PrebidListener {
        void onPrebidResult(UBBid bid, UBBidRequestError error);
    }

    private static final double BANNER_BID_PRICE = 0.01;

    private UnifiedBidding() {
    }

    public static void prebidBanner(String adSpaceId, UBBannerSize size, PrebidListener listener) {
        if (SmaatoSdk.getPublisherId() == null) {
            listener.onPrebidResult(null, new UBBidRequestError(UBError.SDK_NOT_INITIALIZED));
            return;
        }
        if (adSpaceId == null || adSpaceId.isEmpty()) {
            listener.onPrebidResult(null, new UBBidRequestError(UBError.INVALID_AD_SPACE_ID));
            return;
        }
        listener.onPrebidResult(new UBBid(adSpaceId, BANNER_BID_PRICE, "smaato_cpm:" + BANNER_BID_PRICE,
                Collections.singletonMap("size", size.name())), null);
    }
}
