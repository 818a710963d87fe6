/*
 * Builds and sends SDK-level analytics events to the shared Analytics instance through static
 * methods, keeping the current screen name and the time it was entered in two static atomics.
 * Session and foreground/background callers drive it: handleAppScreenTime records per-screen
 * durations, handleAppClosed and handleAppInBackground tag their events with the current screen,
 * and handleAnalyticsEvents_7d fires one-off threshold events once enough time since install has
 * passed. Five public handlers are static synchronized and so serialize on the class lock;
 * handleSessionStarted, handleScreenshot and getAppScreen are not.
 */
package com.lorrafen.ads.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lorrafen.ads.AdsManager;
import com.lorrafen.ads.analytics.config.AnalyticsConfig;
import com.lorrafen.ads.settings.Settings;
import com.lorrafen.analytics.Analytics;
import com.lorrafen.analytics.event.Event;
import com.lorrafen.analytics.param.TimeStep;
import com.lorrafen.analytics.param.TimeUtilsKt;
import com.lorrafen.consent.Consent;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Sends sdk events
 */
public final class SdkLogger {

    /**
     * A screen shown for 1000 ms or less produces no ad_screen_time event: entering A at 5000 ms
     * and B at 5800 ms gives 800 ms, so A is not reported, though the clock still restarts at
     * 5800.
     */
    private static final long INTER_SCREEN_TIMEOUT_MILLIS = 1000;
    /**
     * Elapsed-realtime millis when the current screen was entered; starts at 0 and is reset on
     * every screen change.
     */
    private static final AtomicLong sAppScreenTime = new AtomicLong();
    /**
     * Current screen name; null until the first screen is reported and again after null is passed
     * in.
     */
    private static final AtomicReference<String> sAppScreen = new AtomicReference<>();
    private static final Analytics mAnalytics = Analytics.getInstance();

    private SdkLogger() {
    }

    public static void handleSessionStarted(int sessionCount) {
        // Count 1 marks the first session as a launch; any other count, including 0, is reported
        // as altTab.
        final String type = sessionCount == 1 ? "launch" : "altTab";

        // The lat and personalized_ads values are read synchronously, each waiting up to 100 ms,
        // so this call may block its thread for about 200 ms; a late or failing value is sent as
        // -1.
        new Event.Builder(SdkEvent.ad_start_session.name())
                .set(EventParam.type, type)
                .set(EventParam.time_1s, "0")
                .set(com.lorrafen.consent.analytics.EventParam.lat, getLimitAdTrackingValue())
                .set(EventParam.personalized_ads, getPersonalizedAdsValue())
                .build()
                .send(mAnalytics);
    }

    public static synchronized void handleAppOpened() {
        new Event.Builder(SdkEvent.ad_app_opened.name())
                .build()
                .send(mAnalytics);
    }

    public static synchronized void handleAppClosed(long startTime, AppCloseReason reason) {
        // A non-positive start time, such as a foreground time that was never set, is replaced by
        // now, so the reported duration is 0 instead of the whole uptime.
        final long safeStartTime = startTime <= 0 ? SystemClock.elapsedRealtime() : startTime;
        final long endTime = SystemClock.elapsedRealtime();

        new Event.Builder(SdkEvent.ad_app_closed.name())
                .set(EventParam.reason, reason.name())
                .set(EventParam.screen, sAppScreen.get())
                .set(EventParam.time_1s, TimeUtilsKt.getTimeDelta(safeStartTime, endTime, TimeStep.STEP_1S))
                .build()
                .send(mAnalytics);
    }

    public static synchronized void handleAppInBackground(long startTime) {
        final Settings settings = Settings.getInstance();
        final long endTime = SystemClock.elapsedRealtime();

        // Adds this foreground stretch, in millis, to the running total that the 7-day time
        // threshold is later checked against.
        settings.incrementTotalAppTime(endTime - startTime);

        new Event.Builder(SdkEvent.ad_app_inBackground.name())
                .set(EventParam.screen, sAppScreen.get())
                .set(EventParam.time_1s, TimeUtilsKt.getTimeDelta(startTime, endTime, TimeStep.STEP_1S))
                .build()
                .send(mAnalytics);
    }

    /**
     * Tracks app's screen time
     *
     * @param screen current screen
     */
    public static synchronized void handleAppScreenTime(String screen) {
        // Swaps in the new screen first; repeating the same screen, or null after null, returns
        // without touching the clock, so time keeps accumulating for the screen already shown.
        final String appScreen = sAppScreen.getAndSet(screen);
        if (TextUtils.equals(appScreen, screen)) {
            return;
        }

        final long endTime = SystemClock.elapsedRealtime();
        final long startTime = sAppScreenTime.getAndSet(endTime);
        // The previous screen must be non-empty, so the first call after start, while the clock is
        // still 0, sends nothing; passing null flushes the last screen's time and clears the
        // current screen.
        if (((endTime - startTime) > INTER_SCREEN_TIMEOUT_MILLIS) && !TextUtils.isEmpty(appScreen)) {
            new Event.Builder(SdkEvent.ad_screen_time.name())
                    .set(EventParam.time_1s, TimeUtilsKt.getTimeDelta(startTime, endTime, TimeStep.STEP_1S))
                    .set(EventParam.screen, appScreen)
                    .build()
                    .send(mAnalytics);
        }
    }

    /**
     * Sends the threshold events once 7 days have passed since install
     */
    public static synchronized void handleAnalyticsEvents_7d(Context context) {
        final AnalyticsConfig analyticsConfig = AdsManager.instance().getAnalyticsConfig();
        final Settings settings = Settings.getInstance();
        final EventsSettings eventsSettings = new EventsSettings(context);

        // Nothing is checked before 7 days since install. Each of the four thresholds then fires
        // on its own, only when its counter reaches the configured value and isEventSent reports
        // it unsent, and saveEventSent is called right after sending.
        if (settings.hasPassedSinceNewInstall(7, TimeUnit.DAYS)) {
            final int thresholdTotalTime = analyticsConfig.getValue(SdkEvent.ad_fire_avg_time_7d.name());
            // Total app time is stored in millis and compared in seconds: 3,600,000 ms is 3600 s,
            // which meets a threshold of 3600.
            if (TimeUnit.MILLISECONDS.toSeconds(settings.getTotalAppTime()) >= thresholdTotalTime && !eventsSettings.isEventSent(SdkEvent.ad_fire_avg_time_7d)) {
                // The n parameter carries the configured threshold, not the actual total.
                new Event.Builder(SdkEvent.ad_fire_avg_time_7d.name())
                        .set(EventParam.n, String.valueOf(thresholdTotalTime))
                        .build()
                        .send(mAnalytics);
                eventsSettings.saveEventSent(SdkEvent.ad_fire_avg_time_7d);
            }

            final int interImpressionThreshold = analyticsConfig.getValue(SdkEvent.ad_fire_avg_impression_7d.name());
            if (settings.getTotalEventsCount("interstitial_impressions") >= interImpressionThreshold && !eventsSettings.isEventSent(SdkEvent.ad_fire_avg_impression_7d)) {
                new Event.Builder(SdkEvent.ad_fire_avg_impression_7d.name())
                        .set(EventParam.n, String.valueOf(interImpressionThreshold))
                        .build()
                        .send(mAnalytics);
                eventsSettings.saveEventSent(SdkEvent.ad_fire_avg_impression_7d);
            }

            final int fireClickThreshold = analyticsConfig.getValue(SdkEvent.ad_fire_avg_click_7d.name());
            // Banner and interstitial clicks are summed: 3 + 2 = 5 meets a threshold of 5 even
            // though neither count does alone.
            if ((settings.getTotalEventsCount("banner_clicks")
                    + settings.getTotalEventsCount("interstitial_clicks")) >= fireClickThreshold
                    && !eventsSettings.isEventSent(SdkEvent.ad_fire_avg_click_7d)) {
                new Event.Builder(SdkEvent.ad_fire_avg_click_7d.name())
                        .set(EventParam.n, String.valueOf(fireClickThreshold))
                        .build()
                        .send(mAnalytics);
                eventsSettings.saveEventSent(SdkEvent.ad_fire_avg_click_7d);
            }

            final int fireBannerImpressionThreshold = analyticsConfig.getValue(SdkEvent.ad_fire_avg_banner_impression_7d.name());
            if (settings.getTotalEventsCount("banner_impressions") >= fireBannerImpressionThreshold
                    && !eventsSettings.isEventSent(SdkEvent.ad_fire_avg_banner_impression_7d)) {
                new Event.Builder(SdkEvent.ad_fire_avg_banner_impression_7d.name())
                        .set(EventParam.n, String.valueOf(fireBannerImpressionThreshold))
                        .build()
                        .send(mAnalytics);
                eventsSettings.saveEventSent(SdkEvent.ad_fire_avg_banner_impression_7d);
            }
        }
    }

    /**
     * Sends screenshot's event
     *
     * @param screenshot screenshot details
     * @see ScreenShotManager.Screenshot
     */
    public static void handleScreenshot(ScreenShotManager.Screenshot screenshot) {
        new Event.Builder(SdkEvent.ad_screenshot_taken.name())
                .build()
                .send(mAnalytics);
    }

    /**
     * Gets the app screen name value
     *
     * @return current screen name
     * @see #handleAppScreenTime(String)
     * @see #handleAppClosed(long, AppCloseReason)
     * @see #handleAppInBackground(long)
     */
    public static String getAppScreen() {
        return sAppScreen.get();
    }

    /**
     * Takes the first consent value, mapping true to 1 and false to 0; if none arrives within 100
     * ms or the stream errors, -1 is returned instead of waiting longer.
     */
    private static int getLimitAdTrackingValue() {
        return Consent.getInstance()
                .getLimitAdTrackingObservable()
                .map(value -> value ? 1 : 0)
                .timeout(100, TimeUnit.MILLISECONDS)
                .onErrorReturnItem(-1)
                .blockingFirst();
    }

    private static int getPersonalizedAdsValue() {
        return Consent.asPersonalizedAdsObservable()
                .map(value -> value ? 1 : 0)
                .timeout(100, TimeUnit.MILLISECONDS)
                .onErrorReturnItem(-1)
                .blockingFirst();
    }
}
