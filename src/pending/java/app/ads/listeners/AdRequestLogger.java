/*
 * Serves two unrelated callbacks over one untyped source. As a message supplier it builds a log
 * text from an AdWaterfall's tag. As an ad request listener it logs a banner request event through
 * a BannerAdProvider's analytics. Each method casts source to its own type, so an instance works
 * only in the role that matches what was passed in.
 */
package app.ads.listeners;

import android.os.Bundle;

import com.applovin.mediation.MaxAdRequestListener;

import events.AnalyticsEvent;
import logging.MessageSupplier;
import tracking.AdAnalytics;
import app.ads.AdWaterfall;

public final class AdRequestLogger implements MaxAdRequestListener, MessageSupplier {

    public final Object source;

    public AdRequestLogger(Object source) {
        this.source = source;
    }

    @Override
    public Object get() {
        // Example: a tag of "top" yields "(top) Can't create InternalAd".
        return "(" + ((AdWaterfall) this.source).tag + ") Can't create InternalAd";
    }

    @Override
    public void onAdRequestStarted(String adUnitId) {
        AdAnalytics analytics = ((BannerAdProvider) this.source).dependencies.analytics;
        Bundle bundle = new Bundle();
        // The event carries an empty bundle, so the adUnitId argument is not recorded.
        AnalyticsEvent event = new AnalyticsEvent(bundle, "ad_banner_request_max", false, false);
        analytics.logger.log(event);
    }
}
