/*
 * Abstract base for ad adapters, typed by callback and request parameter kinds so each format
 * pairs its own. Subclasses must implement load. The visibility, resume and pause hooks do nothing
 * unless overridden, and getExtras returns null by default.
 */
package app.ads.unified;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;

import java.util.Map;

public abstract class UnifiedAd<UnifiedAdCallbackType extends UnifiedAdCallback, UnifiedAdRequestParamsType extends AdRequestParams> {

    /**
     * Every argument is marked non-null, and any Throwable may escape to the caller.
     */
    public abstract void load(@NonNull ContextProvider contextProvider,
                              @NonNull UnifiedAdCallbackType callback,
                              @NonNull UnifiedAdRequestParamsType adRequestParams,
                              @NonNull StringListener listener,
                              @NonNull NetworkAdUnit adUnit) throws Throwable;

    public void onVisibilityChanged(boolean isVisible) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Callers must accept null, because this default supplies no extras map.
     */
    @Nullable
    public Map<String, Object> getExtras() {
        return null;
    }
}
