package app.ads.unified;

import androidx.annotation.NonNull;

import nativead.NativeRequestParameters;

/**
 * Interface for Native Ad Request parameters.
 */
public interface NativeAdRequestParams extends AdRequestParams {

    /**
     * Narrows the return type to native request parameters.
     */
    @NonNull
    @Override
    NativeRequestParameters getAdRequestParameters();
}
