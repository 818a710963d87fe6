/*
 * Abstract full-screen unified ad that adds a render step. The step takes a context provider, a
 * full-screen callback and an optional renderer configuration.
 */
package app.ads.unified;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.ContextProvider;
import io.bidmachine.RendererConfiguration;

public abstract class RendererAdapter extends UnifiedAd<FullScreenAdCallback, FullScreenRequestParams> {

    /**
     * Any Throwable may escape, so callers must catch broad failures.
     */
    public abstract void render(@NonNull ContextProvider contextProvider,
                                @NonNull FullScreenAdCallback callback,
                                @Nullable RendererConfiguration configuration) throws Throwable;

}
