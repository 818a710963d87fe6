/*
 * Starts the analytics modules by hand against a local StandInServer, whose address is passed in a
 * system property, for a returning user with consent and a validated Wi-Fi network. It then sends
 * events and reads what reached the Firebase, Adjust and Facebook logging classes. Each check
 * polls through await, which idles the main looper between tries so work posted there runs. Setup
 * and teardown pair up: the server and the property are set before the modules start and are
 * removed afterwards, and consent is cleared because the modules keep their state from one test to
 * the next.
 */
package com.lorrafen.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.adjust.sdk.Adjust;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorrafen.abtest.AbTestManager;
import com.lorrafen.analytics.event.Event;
import com.lorrafen.analytics.event.RevenueEvent;
import com.lorrafen.brain.test.easy.game.TemplateActivity;
import com.lorrafen.config.Config;
import com.lorrafen.consent2.Consent;
import com.lorrafen.consent2.unity.ConsentPlugin;
import com.lorrafen.identification.Identification;
import com.lorrafen.lifecycle.Lifecycle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;

/** The analytics calls from the program's start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private StandInServer server;
    private int port;
    private ActivityController<TemplateActivity> activity;

    @Before
    public void start() throws Exception {
        server = new StandInServer().start(0);
        // The port is read back from the base URL once the server has started.
        port = java.net.URI.create(server.baseUrl()).getPort();
        // Set before the modules init below, and cleared again in stop.
        System.setProperty(StandInServer.PROPERTY, server.baseUrl());
        Application context = RuntimeEnvironment.getApplication();
        // A returning user: the consent check was passed on an earlier run.
        consentPrefs().edit().putBoolean("consent_isInitialCheckPassed", true).commit();
        // The device is online on Wi-Fi.
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // An internet, validated, Wi-Fi capability set on the active network, as a connected
        // device reports it.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // The device has been up for a while.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        Lifecycle.init(context);
        Identification.init(context);
        Config.init(context);
        AbTestManager.init(context);
        Consent.Companion.init(context);
        // The manager returned by init is registered as a consumer, so events sent through
        // Analytics.getInstance() reach it.
        Analytics.getInstance().registerConsumer(AnalyticsManager.init(context));
        // setup() runs create, start and resume, giving the modules a foreground activity.
        activity = Robolectric.buildActivity(TemplateActivity.class).setup();
    }

    @After
    public void stop() {
        // The modules outlive the test: leave their consent state as a new user's.
        consentPrefs().edit().clear().commit();
        server.stop();
        System.clearProperty(StandInServer.PROPERTY);
    }

    @Test
    public void gameEventReachesTheAdaptersWithItsParamsAndConsentParams() throws Exception {
        // Sent the way Unity sends it; the event has to arrive with consent and device params
        // added along the way.
        ConsentPlugin.SendEventWithConsentParams("level_start");

        Bundle params = awaitFirebase("level_start").params;
        assertTrue(params.containsKey("applies"));
        assertTrue(params.containsKey("consent_gdpr_state"));
        assertTrue(params.containsKey("lat"));
        assertEquals("phone", params.getString("device_type"));
    }

    @Test
    public void revenueAndImpressionEventsCarryTheValuesHandedIn() throws Exception {
        // A revenue of 0.0125 USD must appear in three places: Firebase's value and currency
        // params, the first Adjust ad revenue record and the first Facebook logged entry.
        new RevenueEvent.Builder("ads_value").setRevenue(0.0125, "USD").build().send(Analytics.getInstance());
        new Event.Builder("ad_impression", new Bundle()).set("ad_platform", "appLovin").set("ad_format", "banner")
                .set("value", 0.0025).set("currency", "USD").build().send(Analytics.getInstance());

        Bundle revenue = awaitFirebase("ads_value").params;
        assertEquals(0.0125, revenue.getDouble(FirebaseAnalytics.Param.VALUE), 0);
        assertEquals("USD", revenue.getString(FirebaseAnalytics.Param.CURRENCY));
        // Polls until Adjust holds any ad revenue record, then takes the first one.
        String adjust = await(() -> Adjust.getDefaultInstance().adRevenue.isEmpty() ? null : Adjust.getDefaultInstance().adRevenue.get(0));
        // The JSON repeats the currency and carries the revenue as publisher_revenue.
        assertEquals("mopub {\"currency\":\"USD\",\"publisher_revenue\":0.0125}", adjust);
        assertEquals("purchase 0.0125 USD", await(() -> AppEventsLogger.logged.isEmpty() ? null : AppEventsLogger.logged.get(0)));
        Bundle impression = awaitFirebase("ad_impression").params;
        assertEquals(0.0025, impression.getDouble("value"), 0);
        assertEquals("appLovin", impression.getString("ad_platform"));
        assertEquals("banner", impression.getString("ad_format"));
    }

    @Test
    public void eventsCarryTheSessionSequenceAndDeviceProperties() throws Exception {
        // Sent in this order, so the second event must get the higher seq_num.
        new Event.Builder("ad_screen_time", new Bundle()).build().send(Analytics.getInstance());
        new Event.Builder("ad_spent30mins", new Bundle()).build().send(Analytics.getInstance());

        Bundle first = awaitFirebase("ad_screen_time").params;
        Bundle next = awaitFirebase("ad_spent30mins").params;
        // The session param equals the id of the lifecycle tracker's current session.
        assertEquals(Lifecycle.asSessionTracker().getSession().getId(), first.getInt("session"));
        assertTrue(next.getInt("seq_num") > first.getInt("seq_num"));
        assertEquals("robolectric", first.getString("device_model"));
        assertEquals("phone", first.getString("device_type"));
        assertEquals("", first.getString("installer"));
    }

    private static android.content.SharedPreferences consentPrefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.lorrafen.consent.CONSENT_SETTINGS_V2", Context.MODE_PRIVATE);
    }

    /**
     * Returns the first logged Firebase event with that name, reading the list under its own lock
     * because events may be added during the scan.
     */
    private FirebaseAnalytics.LoggedEvent awaitFirebase(String name) throws Exception {
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        return await(() -> {
            synchronized (firebase.events) {
                for (FirebaseAnalytics.LoggedEvent e : firebase.events) {
                    if (e.name.equals(name)) return e;
                }
            }
            return null;
        });
    }

    /**
     * Tries up to 200 times, 50 ms apart, so about ten seconds plus the looper work. A null result
     * means not yet; the first non-null result is returned.
     */
    private static <T> T await(Callable<T> found) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            T result = found.call();
            if (result != null) return result;
            Thread.sleep(50);
        }
        // Reached only when all 200 tries returned null.
        throw new AssertionError("timed out");
    }
}
