/*
 * Adds a request parameters getter to GeneralParams. Subinterfaces narrow its return type for each
 * ad format.
 */
package app.ads.unified;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.GeneralParams;

import org.jetbrains.annotations.NotNull;

/**
 * Interface for Ad Request parameters.
 */
public interface AdRequestParams extends GeneralParams {

    @NotNull
    AdRequestParameters getAdRequestParameters();
}
