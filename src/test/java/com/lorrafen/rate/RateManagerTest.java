/*
 * Checks that the rate dialog follows a saved rate config. It waits for the session's config
 * update, then saves its own encrypted config. It calls showDialog until the dialog appears and
 * reads the SHOWN, RATED and CLOSED states. After a rating, the dialog is not offered again.
 */
package com.lorrafen.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.lorrafen.config.Config;
import com.lorrafen.modules.CoreStart;
import com.lorrafen.modules.CoreTestApplication;
import com.lorrafen.rate.ui.RateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = CoreTestApplication.class)
public class RateManagerTest {

    private CoreStart start;

    @Before
    public void setUp() throws Exception {
        start = new CoreStart();
    }

    @After
    public void tearDown() {
        start.stop();
    }

    @Test
    public void dialogShowsOnTheConfiguredCallsAndReportsItsButtons() throws Exception {
        // The test waits for the session's config update before it saves its own config.
        CoreStart.await(() -> Config.getInstance().isUpdatedOnSession());
        // The config is encrypted with the server's encrypt helper before it is saved. It enables
        // the dialog with start 2, interval 3 and limit 2. With start 2, the first call returns
        // false and the second shows the dialog.
        Config.getInstance().saveConfig(StandInServer.encrypt("{\"rate\": {\"enabled\": 1, \"start\": 2, \"interval\": 3,"
                + " \"limit\": 2, \"id\": 7, \"title\": \"Enjoying it?\", \"message\": \"Rate us\", \"ok\": \"Rate\","
                + " \"cancel\": \"Later\"}}"));
        List<Integer> states = new ArrayList<>();
        RateManager.getInstance().asObservable().subscribe(states::add);
        RateApi rate = RateManager.getInstance();
        // An always-true condition idles the main looper once, so work posted by saving and
        // subscribing runs before the calls.
        CoreStart.await(() -> true);

        // The dialog comes on the start-th call, not before.
        assertFalse(rate.showDialog());
        assertTrue(rate.showDialog());
        // showDialog starts RateActivity from the launcher activity, and building it with setup
        // shows the dialog.
        Intent intent = shadowOf(start.activity).getNextStartedActivity();
        assertEquals(RateActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(RateActivity.class, intent).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The positive button is the rate action, and it yields RATED and then CLOSED after SHOWN.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test waits for exactly three states before comparing their order.
        CoreStart.await(() -> states.size() == 3);
        assertEquals(List.of(RateCallback.STATE_SHOWN, RateCallback.STATE_RATED, RateCallback.STATE_CLOSED), states);
        // Once rated, it is not asked again.
        assertFalse(rate.showDialog());
    }
}
