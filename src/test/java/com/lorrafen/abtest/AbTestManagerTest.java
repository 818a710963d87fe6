package com.lorrafen.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lorrafen.modules.CoreStart;
import com.lorrafen.modules.CoreTestApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class AbTestManagerTest {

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
    public void groupsFromTheConfigGoAsServerParamsWithTheNextRequest() throws Exception {
        // A one-element array lets the lambda passed to CoreStart.await store the params, since
        // Java lambdas can't assign captured locals.
        Map<String, String>[] params = new Map[1];
        CoreStart.await(() -> {
            params[0] = AbTestManager.getInstance().getAbGroupsProvider().getParams();
            // The condition holds only once both groups are present.
            return params[0].size() == 2;
        });
        assertTrue(Arrays.asList("control", "cheap").contains(params[0].get("ab_hint_price")));
        assertTrue(Arrays.asList("a", "b", "c").contains(params[0].get("ab_ads_frequency")));

        // The adid request that follows the config carries them.
        JsonObject[] adid = new JsonObject[1];
        CoreStart.await(() -> {
            start.server.receivedBatches().stream()
                    .filter(batch -> batch.get("kind").getAsString().equals("adid"))
                    .findFirst().ifPresent(batch -> adid[0] = batch);
            return adid[0] != null;
        });
        assertEquals(params[0].get("ab_hint_price"), adid[0].get("ab_hint_price").getAsString());
        assertEquals(params[0].get("ab_ads_frequency"), adid[0].get("ab_ads_frequency").getAsString());
    }
}
