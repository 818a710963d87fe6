/*
 * Checks that ConfigPlugin passes the server's config to Unity, and that a config that can't be
 * decrypted leaves the stored one in place. The test compares the config field of the
 * EConfigReceived message with extended_params from the test server's config.json. It does this
 * once after the first ConfigInit, and again after a failed saveConfig and a second ConfigInit.
 */
package com.lorrafen.config.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonParser;
import com.lorrafen.config.Config;
import com.lorrafen.modules.CoreStart;
import com.lorrafen.modules.CoreTestApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = CoreTestApplication.class)
public class ConfigPluginTest {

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
    public void configFromTheServerReachesUnityAndABrokenOneLeavesItStored() throws Exception {
        ConfigPlugin.ConfigInit();
        // Both messages are awaited, so the config is fetched and also received before the
        // comparison.
        CoreStart.await(() -> start.lastMessage("EConfigUpdated") != null && start.lastMessage("EConfigReceived") != null);

        // Parsed with Gson so the comparison is structural, not dependent on key order or spacing.
        Object extendedParams = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs", "server", "data", "config.json")))).getAsJsonObject().get("extended_params");
        assertEquals(extendedParams, JsonParser.parseString(
                new JSONObject(start.lastMessage("EConfigReceived")).getString("config")));

        // A config that can't be decrypted is refused and the stored one stays.
        assertThrows(Exception.class, () -> Config.getInstance().saveConfig("not an encrypted config"));
        // Cleared so the wait below sees only the EConfigReceived from the second init.
        start.unity.clear();
        ConfigPlugin.ConfigInit();
        CoreStart.await(() -> start.lastMessage("EConfigReceived") != null);
        // The same params after the failed save show that the stored config was kept.
        assertEquals(extendedParams, JsonParser.parseString(
                new JSONObject(start.lastMessage("EConfigReceived")).getString("config")));
    }
}
