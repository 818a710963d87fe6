package com.lorrafen.ads.analytics;

import android.content.Context;
import android.os.SystemClock;

import com.lorrafen.ads.AdLog;
import com.lorrafen.ads.LogTag;
import com.lorrafen.ads.analytics.waterfallattempt.WaterfallAttemptAnalyticsHelper;
import com.lorrafen.ads.settings.Settings;
import com.lorrafen.analytics.Analytics;
import com.lorrafen.analytics.event.Event;
import com.lorrafen.consent.Consent;
import com.lorrafen.lifecycle.Lifecycle;
import com.lorrafen.lifecycle.session.Session;
import com.lorrafen.waterfall.WaterfallData;
import com.lorrafen.web.ConnectionManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class for creating ad's relative analytic events
 */
public abstract class BaseAdsLogger implements AdEventsLogger {

    /**
     * Time period between ad click events
     */
    protected static final int AD_CLICK_FILTER_MS = 100;

    /**
     * Time period when we track user's wrong click
     */
    protected static final int AD_MISCLICK_TIMEOUT_MS = 2000;

    /**
     * Counts since the last session event 104. The persisted totals are kept separately in
     * Settings.
     */
    protected final AtomicInteger mCounterRequests = new AtomicInteger(0);
    protected final AtomicInteger mCounterLoaded = new AtomicInteger(0);
    protected final AtomicInteger mCounterImpression = new AtomicInteger(0);
    protected final AtomicInteger mCounterNeeded = new AtomicInteger(0);
    protected final AtomicInteger mCounterNeededCached = new AtomicInteger(0);
    protected final AtomicInteger mCounterClicked = new AtomicInteger(0);

    protected final Analytics mAnalytics;
    private final ConnectionManager mConnectionManager;
    private final Settings mSettings;
    /**
     * 1 or 0 as reported by consent, and -1 until a value arrives or after an error.
     */
    private int mPersonalizedAds;
    private int mLat;

    /**
     * Gets the current event time value
     *
     * @return event time value in millis
     */
    protected long realtime() {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
        // deltas taken from it stay valid across both.
        return SystemClock.elapsedRealtime();
    }

    /**
     * Calculates the time delta
     *
     * @param startRealtime event start time value
     * @return event duration
     * @see #realtime()
     */
    protected long realtimeDelta(long startRealtime) {
        return SystemClock.elapsedRealtime() - startRealtime;
    }

    /**
     * These subscriptions are never disposed, so they last as long as the process and keep this
     * logger reachable. Both consent values start at -1, so events built before consent resolves
     * carry -1.
     */
    protected BaseAdsLogger(Context context, Analytics analytics) {
        mAnalytics = analytics;
        mConnectionManager = ConnectionManager.getInstance(context);
        mSettings = Settings.getInstance();

        // Per-session counters are zeroed on session event 104. The persisted counters in Settings
        // are not touched.
        Lifecycle.asSessionObservable()
                .flatMap(Session::asObservable)
                .filter(sessionEvent -> sessionEvent == 104)
                .doOnNext(sessionEvent -> resetSessionCounters())
                .subscribe();

        Consent.asPersonalizedAdsObservable()
                .map(value -> value ? 1 : 0)
                .onErrorReturnItem(-1)
                .startWith(-1)
                .doOnNext(value -> mPersonalizedAds = value)
                .subscribe();

        Consent.getInstance()
                .getLimitAdTrackingObservable()
                .map(value -> value ? 1 : 0)
                .onErrorReturnItem(-1)
                .startWith(-1)
                .doOnNext(value -> mLat = value)
                .subscribe();
    }

    @Override
    public void logRequest() {
        // Advances the persisted counters and then the per-session one.
        incrementCounter("<ad_name>_requests");
        incrementCounter("<ad_name>_counter_requests");
        mCounterRequests.incrementAndGet();
    }

    @Override
    public void logLoaded() {
        incrementCounter("<ad_name>_cached");
        incrementCounter("<ad_name>_counter_loaded");
        mCounterLoaded.incrementAndGet();
    }

    @Override
    public void logImpression() {
        incrementCounter("<ad_name>_impressions");
        mCounterImpression.incrementAndGet();
    }

    @Override
    public void logNeeded() {
        incrementCounter("<ad_name>_needed");
        mCounterNeeded.incrementAndGet();
    }

    @Override
    public void logNeededCached() {
        incrementCounter("<ad_name>_needed_cached");
        mCounterNeededCached.incrementAndGet();
    }

    @Override
    public void logClicked() {
        incrementCounter("<ad_name>_clicks");
        mCounterClicked.incrementAndGet();
    }

    @Override
    public void logFailed(String errorCode) {
        incrementCounter("<ad_name>_counter_failed");
    }

    /**
     * A null waterfall is logged and dropped. Unlike events from create, this event carries no
     * consent parameters.
     */
    public void logWaterfall(AdImpressionId id, WaterfallData waterfall) {
        if (waterfall == null) {
            AdLog.e(LogTag.SDK, "Can't log waterfall: data is null");
            return;
        }
        new Event.Builder(CommonAdsEvent.ad_attempt_waterfall.name())
                .set(EventParam.ad_type, getAdTypeName())
                .set(EventParam.impression_id, id.getId())
                .set(EventParam.waterfall, WaterfallAttemptAnalyticsHelper.INSTANCE.format(waterfall))
                .build()
                .send(mAnalytics);
    }

    /**
     * Increments the provided counter for the ad type
     *
     * @param prefix       the counter name
     */
    private void incrementCounter(String prefix) {
        // Keyed by the subclass's ad type name plus the prefix. getTotalCounter must use the same
        // pair to read back what is written here.
        mSettings.increment(getAdTypeName(), "<ad_name>", prefix);
    }

    /**
     * Gets the total events count by the counter name and an AD type
     * @param prefix the counter name
     * @return the current events count
     */
    protected String getTotalCounter(String prefix) {
        return String.valueOf(mSettings.getTotalEventsCount(getAdTypeName(), "<ad_name>", prefix));
    }

    /**
     * Resets counters that are used during the current session
     */
    private void resetSessionCounters() {
        AdLog.d(LogTag.EVENTS, "Reset per_session counters");
        mCounterRequests.set(0);
        mCounterLoaded.set(0);
        mCounterImpression.set(0);
        mCounterNeeded.set(0);
        mCounterNeededCached.set(0);
        mCounterClicked.set(0);
    }

    /**
     * Creates events that will be sent to the analytics
     *
     * @param name event name
     * @return new analytic {@link Event}
     */
    protected Event.Builder create(Object name) {
        // Consent values are the last ones seen, or -1 before the first emission.
        return new Event.Builder(name.toString())
                .set(EventParam.personalized_ads, mPersonalizedAds)
                .set(com.lorrafen.consent.analytics.EventParam.lat, mLat);
    }

    /**
     * Gets the current connection type
     * Interact with singleton {@link ConnectionManager}
     *
     * @return connection type
     * @see ConnectionManager#getConnectionType()
     */
    protected String getConnectionType() {
        return mConnectionManager.getConnectionType();
    }

    /**
     * Return name of ad type
     *
     * @return type name
     */
    protected abstract String getAdTypeName();
}
