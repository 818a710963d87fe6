/*
 * Stand-in for the Fyber Marketplace SDK (com.fyber.inneractive.sdk.external, "Miterix" in this
 * app), which Maven Central does not serve: a banner events listener that does nothing by default.
 */
package com.fyber.inneractive.sdk.external;

public class InneractiveAdViewEventsListenerAdapter implements InneractiveAdViewEventsListener {
    @Override public void onAdImpression(InneractiveAdSpot adSpot) {}

    @Override public void onAdClicked(InneractiveAdSpot adSpot) {}

    @Override public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {}

    @Override public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {}

    @Override public void onAdEnteredErrorState(InneractiveAdSpot adSpot, InneractiveUnitController.AdDisplayError error) {}

    @Override public void onAdExpanded(InneractiveAdSpot adSpot) {}

    @Override public void onAdResized(InneractiveAdSpot adSpot) {}

    @Override public void onAdCollapsed(InneractiveAdSpot adSpot) {}
}
