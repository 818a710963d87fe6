/*
 * Adds full-screen notices for finishing, closing and loading to the unified callback.
 */
package app.ads.unified;

public interface FullScreenAdCallback extends UnifiedAdCallback {

    void onAdFinished();

    void onAdClosed();

    void onAdLoaded();

}
