/*
 * Extends the unified callback to deliver loaded native ad data, marked non-null.
 */
package app.ads.unified;

import androidx.annotation.NonNull;

import nativead.NativeAdData;

public interface NativeAdCallback extends UnifiedAdCallback {

    void onNativeAdLoaded(@NonNull NativeAdData nativeAd);
}
