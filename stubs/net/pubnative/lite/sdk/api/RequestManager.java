/*
 * Stand-in for PubNative HyBid (net.pubnative.lite.sdk), which Maven Central does not serve: a request for a zone. requestAd answers onRequestSuccess on
 * the main thread with an ad of 10 points (0.01 CPM) once HyBid was initialised and a zone is
 * named; else onRequestFail.
 */
package net.pubnative.lite.sdk.api;

import android.os.Handler;
import android.os.Looper;

import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.models.Ad;
import net.pubnative.lite.sdk.models.IntegrationType;

public class RequestManager {
    public interface RequestListener {
        void onRequestSuccess(Ad ad);

        void onRequestFail(Throwable throwable);
    }

    private String zoneId;
    private IntegrationType integrationType = IntegrationType.HEADER_BIDDING;
    private RequestListener listener;

    public void setZoneId(String zoneId) { this.zoneId = zoneId; }

    public void setIntegrationType(IntegrationType integrationType) { this.integrationType = integrationType; }

    public void setRequestListener(RequestListener listener) { this.listener = listener; }

    public void requestAd() {
        final String zone = zoneId;
        final RequestListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            if (!HyBid.isInitialized()) {
                l.onRequestFail(new Exception("HyBid SDK has not been initialised"));
            } else if (zone == null || zone.isEmpty()) {
                l.onRequestFail(new Exception("Invalid zone id provided"));
            } else {
                l.onRequestSuccess(new Ad(zone, 10));
            }
        });
    }

    public void destroy() { listener = null; }
}
