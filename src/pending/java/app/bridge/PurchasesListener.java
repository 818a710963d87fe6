/*
 * Receives the billing library's query-purchases response and forwards the result and purchase
 * list, together with the held mh_2 handler and b50.l callback, to the static mh_2.b.
 */
package app.bridge;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.inmobi.media.mh_2;

import java.util.List;

public final class PurchasesListener implements PurchasesResponseListener {
    public final mh_2 billingHandler;
    public final b50.l callback;

    /**
     * Takes callback before handler, the reverse of the field order.
     */
    public PurchasesListener(b50.l callback, mh_2 billingHandler) {
        this.billingHandler = billingHandler;
        this.callback = callback;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        mh_2.b(billingHandler, callback, billingResult, list);
    }
}
