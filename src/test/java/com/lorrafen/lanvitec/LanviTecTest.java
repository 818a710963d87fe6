/*
 * Checks that a dialog campaign from the server opens in its screen and that the dialog's negative
 * button closes it. setUp seeds the session count in preferences and registers an analytics
 * consumer that records event names. It then starts the app through CoreStart. The test waits for
 * the config-loaded event, shows the campaign, builds the started activity, and checks the dialog
 * and the SHOWN and CLOSED callbacks.
 */
package com.lorrafen.lanvitec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorrafen.analytics.Analytics;
import com.lorrafen.analytics.AnalyticsEventConsumer;
import com.lorrafen.analytics.event.Event;
import com.lorrafen.lanvitec.ui.LanviTecActivity;
import com.lorrafen.modules.CoreStart;
import com.lorrafen.modules.CoreTestApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = CoreTestApplication.class)
public class LanviTecTest {

    /**
     * A copy-on-write list lets analytics deliver events from any thread while await reads them.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private CoreStart start;

    @Before
    public void setUp() throws Exception {
        // The game was played once before: this start is the second session, when the server's
        // dialog campaign is due.
        RuntimeEnvironment.getApplication().getSharedPreferences("KVJ5VpNVXuKEA2pL", Context.MODE_PRIVATE)
                .edit().putInt("wemkePJ82HMtV4dE", 1).commit();
        // The consumer is registered before CoreStart launches the activity, so events from the
        // start are recorded.
        Analytics.getInstance().registerConsumer(new AnalyticsEventConsumer() {
            @Override
            public String getName() {
                return "test";
            }

            @Override
            public void onEvent(Event event) {
                events.add(event.getName());
            }
        });
        start = new CoreStart();
    }

    @After
    public void tearDown() {
        start.stop();
    }

    @Test
    public void campaignFromTheServerIsShownInItsDialog() throws Exception {
        // The campaigns are stored before this event is sent; the stored value reaches the module
        // through a preference listener posted to the main thread, which the next idle runs.
        CoreStart.await(() -> events.contains("ad_lanvitec_config_loaded"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> states = new CopyOnWriteArrayList<>();
        // Subscribing only after the idle means the module already holds the stored campaigns when
        // show is called.
        LanviTec.getInstance().asLanviTecObservable().subscribe(states::add);

        assertTrue(LanviTec.getInstance().show(start.activity));
        // The intent is taken from the launcher activity that show was given.
        Intent intent = shadowOf(start.activity).getNextStartedActivity();
        assertEquals(LanviTecActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity with the started intent and running setup is what puts the dialog
        // on screen.
        ActivityController<LanviTecActivity> screen = Robolectric.buildActivity(LanviTecActivity.class, intent).setup();
        // The campaign dialog is expected to be the latest dialog created.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message is the text of the server's dialog campaign.
        assertEquals("Try our new word puzzle!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        CoreStart.await(() -> states.contains(LanviTecCallback.SHOWN));

        // The negative button dismisses without taking the campaign, which is reported as CLOSED.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        CoreStart.await(() -> states.contains(LanviTecCallback.CLOSED));
        // Closing the dialog also finishes its hosting activity.
        assertTrue(screen.get().isFinishing());
    }
}
