/*
 * Stand-in for the Fyber Marketplace SDK (com.fyber.inneractive.sdk.external, "Miterix" in this
 * app), which Maven Central does not serve: an ad spot, which requests an ad and holds the unit controller
 * that shows it.
 */
package com.fyber.inneractive.sdk.external;

public interface InneractiveAdSpot {
    void addUnitController(InneractiveUnitController controller);

    InneractiveUnitController getSelectedUnitController();

    void setRequestListener(RequestListener listener);

    RequestListener getRequestListener();

    void requestAd(InneractiveAdRequest request);

    boolean isReady();

    String getLocalUniqueId();

    void destroy();

    interface RequestListener {
        void onMiterixSuccessfulAdRequest(InneractiveAdSpot adSpot);

        void onMiterixFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode);
    }
}
