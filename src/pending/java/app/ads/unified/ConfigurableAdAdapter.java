/*
 * Abstract unified ad that also accepts a renderer configuration, passing both type parameters
 * straight through to UnifiedAd.
 */
package app.ads.unified;

import androidx.annotation.Nullable;

import io.bidmachine.RendererConfiguration;

public abstract class ConfigurableAdAdapter<UnifiedAdCallbackType extends UnifiedAdCallback,
                                                    UnifiedAdRequestParamsType extends AdRequestParams>
                                                           extends UnifiedAd<UnifiedAdCallbackType,
                                                                            UnifiedAdRequestParamsType> {

    /**
     * Does nothing by default, so subclasses override it only when they use the configuration. A
     * null configuration is allowed.
     */
    public void configure(@Nullable RendererConfiguration configuration) throws Throwable {

    }
}
