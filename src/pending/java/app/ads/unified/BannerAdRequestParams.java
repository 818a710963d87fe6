/*
 * Narrows the inherited getter to return BannerRequestParameters through a covariant override.
 */
package app.ads.unified;

import androidx.annotation.NonNull;

import banner.BannerRequestParameters;

public interface BannerAdRequestParams extends AdRequestParams {

    @NonNull
    @Override
    BannerRequestParameters getAdRequestParameters();
}
