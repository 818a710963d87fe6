/*
 * Sends two game events through ConsentPlugin, waits for them in the ETS tracker's SQLite
 * database, then drives the batch upload by advancing a TestScheduler while the server's intake is
 * switched off and back on. App installs that scheduler before the modules start, so each task
 * given a positive delay on RxJava's computation scheduler waits for the test's clock, while work
 * with no delay runs at once. The test checks that the stored rows survive the refused upload and
 * are removed once a pack batch is taken. It then reads the batch's app id, its Adjust id and each
 * event's fields.
 */
package com.lorrafen.analytics.ets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorrafen.config.Config;
import com.lorrafen.consent2.unity.ConsentPlugin;
import com.lorrafen.identification.Identification;
import com.lorrafen.modules.CoreStart;
import com.lorrafen.modules.CoreTestApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/** ETS tracking from the program's start, against the stand-in server's intake. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = EtsTrackingTest.App.class)
public class EtsTrackingTest {

    /**
     * The start of a returning user (consent given on an earlier run), with the delayed work of
     * RxJava's computation scheduler (the batch timer, the server back-off) on a clock that the
     * test moves; all other work runs as usual.
     */
    public static class App extends CoreTestApplication {
        /**
         * Static, so the App instance can install it and the test can advance it.
         */
        static final TestScheduler clock = new TestScheduler();

        @Override
        public void onCreate() {
            // Written before super.onCreate, so consent is already passed when the modules start.
            getSharedPreferences("com.lorrafen.consent.CONSENT_SETTINGS_V2", Context.MODE_PRIVATE)
                    .edit().putBoolean("consent_isInitialCheckPassed", true).commit();
            // The real computation scheduler, captured before the handler is set, so the wrapper
            // can hand immediate work to it without going back through the handler.
            Scheduler computation = Schedulers.computation();
            // The handler ignores the scheduler it is given; each worker pairs a real worker with
            // a clock worker.
            RxJavaPlugins.setComputationSchedulerHandler(real -> new Scheduler() {
                @Override
                public Worker createWorker() {
                    Worker now = computation.createWorker();
                    Worker later = clock.createWorker();
                    return new Worker() {
                        @Override
                        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                            // A task with a positive delay, such as a batch timer or a back-off,
                            // waits on the test clock; a zero or negative delay runs on the real
                            // scheduler at once.
                            return delay > 0 ? later.schedule(run, delay, unit) : now.schedule(run);
                        }

                        @Override
                        public void dispose() {
                            // Disposing both workers also drops the delayed tasks still waiting on
                            // the clock.
                            now.dispose();
                            later.dispose();
                        }

                        @Override
                        public boolean isDisposed() {
                            // Reports only the real worker's state; dispose always disposes both
                            // workers together.
                            return now.isDisposed();
                        }
                    };
                }
            });
            super.onCreate();
        }
    }

    /**
     * Names sent as game events and expected both in the database and in the uploaded batch.
     */
    private static final List<String> GAME_EVENTS = List.of("ad_start_session", "ad_spent30mins");

    private CoreStart start;

    @Before
    public void setUp() throws Exception {
        // A fresh CoreStart for each test, stopped in tearDown.
        start = new CoreStart();
    }

    @After
    public void tearDown() {
        start.stop();
    }

    @Test
    public void eventsAreStoredAndSentInBatchesKeptWhileTheServerFails() throws Exception {
        // The server's config enables ETS; it reaches the tracker through the main thread.
        CoreStart.await(() -> Config.getInstance().isUpdatedOnSession());
        // The config reaches the tracker through a main-thread post, so the looper is idled before
        // any event is sent.
        shadowOf(Looper.getMainLooper()).idle();
        GAME_EVENTS.forEach(ConsentPlugin::SendEventWithConsentParams);
        CoreStart.await(() -> stored().containsAll(GAME_EVENTS));

        // The intake is down when the batch time comes: the events stay stored.
        start.server.setIntakeDown(true);
        // Each try moves the clock 60 s on, firing due batch timers, until the server counts a
        // refused request.
        CoreStart.await(() -> {
            App.clock.advanceTimeBy(60, TimeUnit.SECONDS);
            return start.server.refusedRequests() > 0;
        });
        // No pack batch was taken while the intake was down.
        assertTrue(packs().isEmpty());
        assertTrue(stored().containsAll(GAME_EVENTS));

        // Back up: after the back-off the stored batch goes out and is removed.
        start.server.setIntakeDown(false);
        // Each try moves the clock a further 60 s, which has to cover the back-off before the
        // retry.
        CoreStart.await(() -> {
            App.clock.advanceTimeBy(60, TimeUnit.SECONDS);
            return !packs().isEmpty();
        });
        // Awaited separately, because the rows may leave the database after the server has seen
        // the batch.
        CoreStart.await(() -> Collections.disjoint(stored(), GAME_EVENTS));
        JsonObject batch = packs().get(0);
        assertEquals("brain-test-easy-game", batch.get("app_id").getAsString());
        // The one-element array lets the lambda store the id, which may arrive on another thread.
        String[] adjustId = new String[1];
        Identification.getInstance().getAdjustId().subscribe(id -> adjustId[0] = id);
        CoreStart.await(() -> adjustId[0] != null);
        assertEquals(adjustId[0], batch.get("adid").getAsString());
        List<String> names = new ArrayList<>();
        JsonArray events = batch.getAsJsonArray("events");
        for (JsonElement element : events) {
            JsonObject event = element.getAsJsonObject();
            names.add(event.get("tname").getAsString());
            // Every event needs a positive ttime and a payload with the app version, OS version
            // and timezone.
            assertTrue(event.get("ttime").getAsLong() > 0);
            JsonObject payload = event.getAsJsonObject("payload");
            assertEquals("1.0", payload.get("app_version").getAsString());
            assertTrue(payload.has("os_version") && payload.has("timezone"));
        }
        // The message lists the names found if the check fails.
        assertTrue(names.toString(), names.containsAll(GAME_EVENTS));
    }

    /** The event batches that the intake took. */
    private List<JsonObject> packs() {
        List<JsonObject> packs = new ArrayList<>();
        for (JsonObject batch : start.server.receivedBatches()) {
            // Keeps only the batches whose kind is pack, the ones holding events.
            if (batch.get("kind").getAsString().equals("pack")) packs.add(batch);
        }
        return packs;
    }

    /** The names of the events that the tracker holds in its database. */
    private static List<String> stored() {
        List<String> names = new ArrayList<>();
        String path = RuntimeEnvironment.getApplication().getDatabasePath("easy_analytics_ets.db").getPath();
        // Opened read-only on each call and closed by the try-with-resources.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT name FROM events", null)) {
            while (cursor.moveToNext()) names.add(cursor.getString(0));
        } catch (RuntimeException e) {
            // Not created yet.
        }
        // Empty when opening or querying fails, such as before the tracker has created its
        // database.
        return names;
    }
}
