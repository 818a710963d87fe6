/*
 * Drives BillingPlugin through the static calls the game makes and checks the JSON messages it
 * sends back. It starts with BillingInit, given an app key and products grouped as consumable and
 * subs, which ends with an empty transaction list. It then requests product details, makes a
 * purchase that the store cancels, and finally requests an empty product list. Each step waits for
 * its reply through start.lastMessage.
 */
package com.lorrafen.billing;

import static org.junit.Assert.assertEquals;

import com.lorrafen.billing.unity.BillingPlugin;
import com.lorrafen.modules.CoreStart;
import com.lorrafen.modules.CoreTestApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class BillingPluginTest {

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
    public void gameGetsItsProductsAndAnUnpaidPurchaseFails() throws Exception {
        BillingPlugin.BillingInit("{\"appKey\":\"key\",\"products\":{\"consumable\":[\"hint_pack\"],\"subs\":[\"vip\"]}}");
        CoreStart.await(() -> start.lastMessage("ESUpdateTransactionsFinished") != null);
        // The store holds no purchases, so the first transactions update lists none.
        assertEquals(0, new JSONObject(start.lastMessage("ESUpdateTransactionsFinished")).getJSONArray("purchases").length());

        BillingPlugin.RequestProducts("{\"productIds\":[\"hint_pack\",\"vip\"]}");
        CoreStart.await(() -> start.lastMessage("ESProductsRequestFinished") != null);
        JSONArray products = new JSONObject(start.lastMessage("ESProductsRequestFinished")).getJSONArray("products");
        // Details come back in the order the ids were requested: the consumable reports type
        // inapp, and the subscription subs.
        assertEquals(2, products.length());
        assertEquals("inapp", products.getJSONObject(0).getString("type"));
        assertEquals("subs", products.getJSONObject(1).getString("type"));

        // The store takes no payment: the flow ends canceled.
        BillingPlugin.Purchase("{\"productId\":\"hint_pack\"}");
        CoreStart.await(() -> start.lastMessage("ESPaymentTransactionFailed") != null);
        // "1" is the numeric value of BillingResponseCode.USER_CANCELED, sent as a string.
        assertEquals("1", new JSONObject(start.lastMessage("ESPaymentTransactionFailed")).getString("errorCode"));

        // Without clearing, lastMessage would still hold the earlier reply and the wait below
        // would pass at once.
        start.unity.clear();
        // A request without productIds yields an empty products array.
        BillingPlugin.RequestProducts("{}");
        CoreStart.await(() -> start.lastMessage("ESProductsRequestFinished") != null);
        assertEquals(0, new JSONObject(start.lastMessage("ESProductsRequestFinished")).getJSONArray("products").length());
    }
}
