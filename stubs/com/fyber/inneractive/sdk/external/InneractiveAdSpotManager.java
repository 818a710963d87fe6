/*
 * Stand-in for the Fyber Marketplace SDK (com.fyber.inneractive.sdk.external, "Miterix" in this
 * app), which Maven Central does not serve: makes ad spots. A spot's request is served on the main
 * thread when the SDK was initialised, the request names a spot and a unit controller was added;
 * else it fails with SDK_NOT_INITIALIZED, INVALID_INPUT or UNSUPPORTED_SPOT.
 */
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Spots never reach an ad server, so NO_FILL, CONNECTION_ERROR, SERVER_INVALID_RESPONSE and
 * SPOT_DISABLED never arise here, unlike the real SDK, which fetches each ad over the network.
 */
public final class InneractiveAdSpotManager {
    private static final InneractiveAdSpotManager INSTANCE = new InneractiveAdSpotManager();

    private InneractiveAdSpotManager() {}

    public static InneractiveAdSpotManager get() { return INSTANCE; }

    public InneractiveAdSpot createSpot() { return new Spot(); }

    private static final class Spot implements InneractiveAdSpot {
        private final String id = UUID.randomUUID().toString();
        private InneractiveUnitController controller;
        private RequestListener listener;
        private boolean ready;
        private boolean destroyed;

        @Override public void addUnitController(InneractiveUnitController controller) {
            this.controller = controller;
            if (controller instanceof InneractiveAdViewUnitController) ((InneractiveAdViewUnitController) controller).spot = this;
            if (controller instanceof InneractiveFullscreenUnitController) ((InneractiveFullscreenUnitController) controller).spot = this;
        }

        @Override public InneractiveUnitController getSelectedUnitController() { return controller; }

        @Override public void setRequestListener(RequestListener listener) { this.listener = listener; }

        @Override public RequestListener getRequestListener() { return listener; }

        @Override public void requestAd(InneractiveAdRequest request) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (destroyed || listener == null) return;
                if (!InneractiveAdManager.wasInitialized()) {
                    listener.onMiterixFailedAdRequest(this, InneractiveErrorCode.SDK_NOT_INITIALIZED);
                } else if (request == null || request.getSpotId() == null || request.getSpotId().isEmpty()) {
                    listener.onMiterixFailedAdRequest(this, InneractiveErrorCode.INVALID_INPUT);
                } else if (controller == null) {
                    listener.onMiterixFailedAdRequest(this, InneractiveErrorCode.UNSUPPORTED_SPOT);
                } else {
                    ready = true;
                    if (controller instanceof InneractiveAdViewUnitController) {
                        ((InneractiveAdViewUnitController) controller).spotId = request.getSpotId();
                    }
                    if (controller instanceof InneractiveFullscreenUnitController) {
                        ((InneractiveFullscreenUnitController) controller).spotId = request.getSpotId();
                    }
                    listener.onMiterixSuccessfulAdRequest(this);
                }
            });
        }

        @Override public boolean isReady() { return ready && !destroyed; }

        @Override public String getLocalUniqueId() { return id; }

        @Override public void destroy() {
            destroyed = true;
            ready = false;
            listener = null;
        }
    }
}
