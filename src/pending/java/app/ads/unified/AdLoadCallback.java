/*
 * Extends the unified callback with a load notice whose view may be null.
 */
package app.ads.unified;

import android.view.View;

import androidx.annotation.Nullable;

public interface AdLoadCallback extends UnifiedAdCallback {

    void onAdLoaded(@Nullable View view);

}
