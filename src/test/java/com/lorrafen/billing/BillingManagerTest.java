/*
 * Checks that BillingManager owns only purchases whose signature matches the app key it was given.
 * The test makes an RSA key pair and passes the Base64 public key to init. It then runs three
 * purchase flows for one consumable, reading results from the event observable and the purchases
 * observable. An unpaid flow ends USER_CANCELED, a purchase signed with another signature adds
 * nothing, and the same JSON signed with the private key is owned.
 */
package com.lorrafen.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.lorrafen.billing.event.BillingEvent;
import com.lorrafen.billing.event.PurchaseErrorEvent;
import com.lorrafen.billing.event.PurchaseEvent;
import com.lorrafen.modules.CoreStart;
import com.lorrafen.modules.CoreTestApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class BillingManagerTest {

    /**
     * A product id reused as the key of the id-to-type map given to init.
     */
    private static final String PRODUCT = "hint_pack";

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
    public void unpaidFlowBuysNothingAndOnlyASignedPurchaseIsOwned() throws Exception {
        // The private key signs the purchase JSON later; only the public key is handed to
        // BillingManager.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        HashMap<String, String> products = new HashMap<>();
        products.put(PRODUCT, "consumable");
        BillingManager billing = BillingManager.init(start.activity, Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP), products);
        List<BillingEvent> events = new ArrayList<>();
        // The list is filled as the manager emits, and awaited and cleared between the flows.
        billing.getEventObservable().subscribe(events::add);

        // The store takes no payment: the flow ends canceled and nothing is owned.
        billing.launchFlow(start.activity, PRODUCT).subscribe();
        CoreStart.await(() -> !events.isEmpty());
        // The first event after an unpaid flow is a PurchaseErrorEvent carrying the cancel code.
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, ((PurchaseErrorEvent) events.get(0)).getCode());
        assertTrue(billing.getPurchasesObservable().blockingFirst().isEmpty());

        // A paid purchase whose signature is not the app's key is refused.
        String json = "{\"productId\":\"" + PRODUCT + "\",\"orderId\":\"GPA.1\",\"purchaseToken\":\"token-1\","
                + "\"purchaseState\":1,\"acknowledged\":false}";
        // After standInPay, the test expects the next flow to report this JSON with a signature
        // that was not made by the app's private key.
        BillingClient.standInPay(json, Base64.encodeToString(new byte[256], Base64.NO_WRAP));
        // Cleared so the refused flow can be shown to emit nothing, and the signed flow's event
        // lands at index 0.
        events.clear();
        billing.launchFlow(start.activity, PRODUCT).subscribe();
        CoreStart.await(() -> true);
        // The refused purchase neither raises an event nor joins the owned list.
        assertTrue(events.isEmpty());
        assertTrue(billing.getPurchasesObservable().blockingFirst().isEmpty());

        // Signed with the app's key, it is owned.
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys.getPrivate());
        // SHA1withRSA over the exact JSON bytes that were passed to standInPay, so verification
        // against the public key succeeds.
        signature.update(json.getBytes());
        BillingClient.standInPay(json, Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
        billing.launchFlow(start.activity, PRODUCT).subscribe();
        CoreStart.await(() -> !events.isEmpty());
        assertTrue(events.get(0) instanceof PurchaseEvent);
        List<Purchase> owned = billing.getPurchasesObservable().blockingFirst();
        // Just the signed purchase, recognized by its purchase token.
        assertEquals(1, owned.size());
        assertEquals("token-1", owned.get(0).getPurchaseToken());
    }
}
