/*
 * Stand-in for the Fyber Marketplace SDK (com.fyber.inneractive.sdk.external, "Miterix" in this
 * app), which Maven Central does not serve: what shows a spot's ad, and the events it reports.
 */
package com.fyber.inneractive.sdk.external;

public interface InneractiveUnitController<T extends InneractiveUnitController.EventsListener> {
    void setEventsListener(T listener);

    T getEventsListener();

    void destroy();

    interface EventsListener {
        void onAdImpression(InneractiveAdSpot adSpot);

        void onAdClicked(InneractiveAdSpot adSpot);

        void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot);

        void onAdWillOpenExternalApp(InneractiveAdSpot adSpot);

        void onAdEnteredErrorState(InneractiveAdSpot adSpot, AdDisplayError error);
    }

    class AdDisplayError extends Exception {
        public AdDisplayError(String message) {
            super(message);
        }
    }
}
