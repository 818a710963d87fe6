/*
 * Abstract unified ad fixed to native callbacks and native request parameters.
 */
package app.ads.unified;

public abstract class NativeAdAdapter extends UnifiedAd<NativeAdCallback, NativeAdRequestParams> {
}
