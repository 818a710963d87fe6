/*
 * Checks that battery consumption is reported as one analytics event once a tracking interval
 * passes with the app in the foreground. setUp posts a sticky battery-changed broadcast before
 * CoreStart is created, so the battery state is the same at the start and end of the interval. The
 * test keeps only ad_battery_consumption events, waits for the config, then moves the main
 * looper's clock on until one arrives. It then checks the event's fields against the broadcast.
 */
package com.lorrafen.battery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;

import com.lorrafen.analytics.Analytics;
import com.lorrafen.analytics.AnalyticsEventConsumer;
import com.lorrafen.analytics.event.Event;
import com.lorrafen.config.Config;
import com.lorrafen.modules.CoreStart;
import com.lorrafen.modules.CoreTestApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = CoreTestApplication.class)
public class BatteryManagerTest {

    private CoreStart start;

    @Before
    public void setUp() throws Exception {
        // Level 80 with scale 100 reads as 80 at both ends, since nothing changes it. Android
        // gives EXTRA_TEMPERATURE in tenths of a degree Celsius, so 305 becomes 30.5. No
        // EXTRA_PLUGGED is set, which the test expects to show as charger 0.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 305)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
        // Sticky, so a receiver registered later still gets this intent as the current battery
        // state.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        start = new CoreStart();
    }

    @After
    public void tearDown() {
        start.stop();
    }

    @Test
    public void consumptionIsSentAfterEachIntervalInTheForeground() throws Exception {
        List<Event> events = new ArrayList<>();
        Analytics.getInstance().registerConsumer(new AnalyticsEventConsumer() {
            @Override
            public String getName() {
                return "test";
            }

            @Override
            public void onEvent(Event event) {
                // Other analytics events are dropped, so the size check below counts only
                // consumption reports.
                if (event.getName().equals("ad_battery_consumption")) events.add(event);
            }
        });
        // The server's config enables consumption tracking every 300 s.
        CoreStart.await(() -> Config.getInstance().isUpdatedOnSession());
        // The tracker gets the config on the config's own thread, so its first lap may start a
        // little later: run the clock lap by lap until one has ended.
        CoreStart.await(() -> {
            // 301 s is just over the 300 s interval, so each lap can close at most one interval
            // started before it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
            return !events.isEmpty();
        });
        // The loop stops at the first lap with an event, so exactly one is expected.
        assertEquals(1, events.size());
        Bundle data = events.get(0).getData();
        assertEquals(80, data.getInt("battery_level_start"));
        assertEquals(80, data.getInt("battery_level_end"));
        assertEquals(30.5f, data.getFloat("battery_temperature_end"), 0.01f);
        assertEquals("good", data.getString("battery_health"));
        assertEquals(0, data.getInt("charger"));
    }
}
