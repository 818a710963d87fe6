/*
 * Abstract configurable adapter bound to view-loading callbacks and banner request parameters.
 */
package app.ads.unified;

public abstract class AdLoader extends ConfigurableAdAdapter<AdLoadCallback, BannerAdRequestParams> {
}
