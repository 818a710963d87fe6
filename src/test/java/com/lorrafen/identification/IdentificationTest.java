/*
 * Checks that the identification module fetches the three ids and that the shared HTTP client
 * marks its requests with the app's agent and the euid the server sent back. setUp builds a fresh
 * CoreStart, which starts the test server, points the app at it and launches the game's activity.
 * tearDown stops that server again.
 */
package com.lorrafen.identification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.lorrafen.modules.CoreStart;
import com.lorrafen.modules.CoreTestApplication;
import com.lorrafen.web.ConnectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class IdentificationTest {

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
    public void idsAreFetchedAndRequestsCarryTheAgentAndTheEuid() throws Exception {
        Identification identification = Identification.getInstance();
        // An array is used because the lambdas cannot assign local variables. Each subscription
        // fills its own slot.
        String[] ids = new String[3];
        identification.getGoogleAdId().subscribe(id -> ids[0] = id);
        identification.getFirebaseInstanceId().subscribe(id -> ids[1] = id);
        identification.getAdjustId().subscribe(id -> ids[2] = id);
        // The ids may arrive after the subscriptions return, so this idles the main looper until
        // all three slots are set, for up to 20 s.
        CoreStart.await(() -> ids[0] != null && ids[1] != null && ids[2] != null);
        assertEquals(CoreStart.AD_ID, ids[0]);
        // The instance id has no fixed value, so the test only checks that it is non-empty.
        assertFalse(ids[1].isEmpty());
        assertEquals("brain-test-easy-game", identification.getEasyAppId());

        Context context = RuntimeEnvironment.getApplication();
        // Each request goes to the server's /received path, so it reaches the server that hands
        // out the euid.
        Request request = new Request.Builder().url(start.server.baseUrl() + "/received").build();
        String euid;
        try (Response first = ConnectionManager.getInstance(context).getClient().newCall(request).execute()) {
            // The agent is the package name followed by "/android/1.0".
            assertEquals(context.getPackageName() + "/android/1.0",
                    first.request().header("User-Agent"));
            // The server hands out an euid, which is kept and sent with every later request.
            euid = first.header("x-easy-euid");
        }
        assertNotNull(euid);
        // The module kept the euid from the first response's header.
        assertEquals(euid, identification.getEuid());
        try (Response second = ConnectionManager.getInstance(context).getClient().newCall(request).execute()) {
            // The header is checked on the request behind the second response, so the assertion
            // covers what was sent after the euid was kept.
            assertEquals(euid, second.request().header("x-easy-euid"));
        }
    }
}
