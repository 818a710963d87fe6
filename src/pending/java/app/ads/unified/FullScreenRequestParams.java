package app.ads.unified;

import androidx.annotation.NonNull;

import io.bidmachine.FullScreenAdRequestParameters;

/**
 * Interface for Full Screen Ad Request parameters.
 */
public interface FullScreenRequestParams extends AdRequestParams {

    /**
     * Narrows the return type to full-screen request parameters.
     */
    @NonNull
    @Override
    FullScreenAdRequestParameters getAdRequestParameters();
}
