// Stand-in for Google Play Billing (not served by Maven here): a callback of the client.
package com.android.billingclient.api;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, java.util.List<PurchaseHistoryRecord> purchaseHistoryRecordList);
}
