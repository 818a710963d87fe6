// Stand-in for Google Play Billing's client (not served by Maven here). The store it stands for
// takes no payment: it connects, knows each product asked for (title and type from the request,
// no price), owns nothing, and every purchase flow ends canceled without a purchase. Test code
// alone may make the next flow paid with standInPay(...); what was paid is then owned. Answers
// arrive on the main thread, as the real client's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BillingClient {

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private static final List<Purchase> owned = Collections.synchronizedList(new ArrayList<>());
    private static Purchase nextPaid;

    /** Test code only: the next purchase flow is paid and yields this purchase. */
    public static synchronized void standInPay(String jsonPurchaseInfo, String signature) throws JSONException {
        nextPaid = new Purchase(jsonPurchaseInfo, signature);
    }

    /**
     * The context is ignored here; Google's client uses it to reach the Play Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public abstract void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds without checks, unlike Play Billing, whose build throws when no listener is set
         * or pending purchases were not enabled.
         */
        public BillingClient build() {
            return new StandInClient(listener);
        }
    }

    private static final class StandInClient extends BillingClient {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final PurchasesUpdatedListener listener;
        private volatile boolean ready;

        StandInClient(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        private static BillingResult result(int code) {
            return new BillingResult(code);
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void startConnection(BillingClientStateListener stateListener) {
            ready = true;
            main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
        }

        @Override
        public void endConnection() {
            ready = false;
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
            List<SkuDetails> details = new ArrayList<>();
            try {
                for (String sku : params.getSkusList()) {
                    details.add(new SkuDetails(new JSONObject()
                            .put("productId", sku).put("type", params.getSkuType()).put("title", sku).toString()));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            main.post(() -> detailsListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details));
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            List<Purchase> ofType = new ArrayList<>();
            synchronized (owned) {
                for (Purchase purchase : owned) {
                    // A purchase counts as a subscription when its JSON contains autoRenewing;
                    // Google's client gets the owned purchases of a type from the Play Store.
                    boolean subs = purchase.getOriginalJson().contains("autoRenewing");
                    if (subs == SkuType.SUBS.equals(skuType)) ofType.add(purchase);
                }
            }
            return new Purchase.PurchasesResult(result(BillingResponseCode.OK), ofType);
        }

        @Override
        public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener historyListener) {
            // History here lists only what is still owned, so consumed purchases drop out, unlike
            // Play Billing's purchase history.
            List<PurchaseHistoryRecord> records = new ArrayList<>();
            try {
                for (Purchase purchase : queryPurchases(skuType).getPurchasesList()) {
                    records.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            main.post(() -> historyListener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), records));
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            final Purchase paid;
            synchronized (BillingClient.class) {
                paid = nextPaid;
                nextPaid = null;
            }
            if (paid == null) {
                main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
            } else {
                owned.add(paid);
                main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(paid)));
            }
            return result(BillingResponseCode.OK);
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
            boolean removed;
            synchronized (owned) {
                removed = owned.removeIf(p -> p.getPurchaseToken().equals(params.getPurchaseToken()));
            }
            int code = removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
            main.post(() -> consumeListener.onConsumeResponse(result(code), params.getPurchaseToken()));
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
            main.post(() -> ackListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
        }
    }
}
