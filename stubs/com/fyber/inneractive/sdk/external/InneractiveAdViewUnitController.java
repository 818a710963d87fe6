/*
 * Stand-in for the Fyber Marketplace SDK (com.fyber.inneractive.sdk.external, "Miterix" in this
 * app), which Maven Central does not serve: shows a banner spot in a view. bindView on a served spot puts
 * the ad in the view and reports the impression (with its data where the listener takes it); a
 * click on the view reports the click; binding an unserved spot reports the error state.
 */
package com.fyber.inneractive.sdk.external;

import android.view.ViewGroup;
import android.widget.FrameLayout;

public class InneractiveAdViewUnitController implements InneractiveUnitController<InneractiveUnitController.EventsListener> {
    InneractiveAdSpot spot;
    String spotId;
    private EventsListener eventsListener;
    private ViewGroup boundView;

    public InneractiveAdViewUnitController() {}

    @Override public void setEventsListener(EventsListener listener) { this.eventsListener = listener; }

    @Override public EventsListener getEventsListener() { return eventsListener; }

    public void bindView(ViewGroup view) {
        EventsListener listener = eventsListener;
        if (spot == null || !spot.isReady()) {
            if (listener != null) listener.onAdEnteredErrorState(spot, new AdDisplayError("The spot holds no ad."));
            return;
        }
        boundView = view;
        FrameLayout ad = new FrameLayout(view.getContext());
        ad.setOnClickListener(v -> {
            if (eventsListener != null) eventsListener.onAdClicked(spot);
        });
        view.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImpressionData data = new ImpressionData(spot.getLocalUniqueId(), "fyber", null);
        if (listener instanceof InneractiveFullscreenAdEventsListenerWithImpressionData) {
            ((InneractiveFullscreenAdEventsListenerWithImpressionData) listener).onAdImpression(spot, data);
        } else if (listener != null) {
            listener.onAdImpression(spot);
        }
        InneractiveAdManager.reportImpression(spotId, data);
    }

    public void unbindView(ViewGroup view) {
        if (boundView == view) {
            view.removeAllViews();
            boundView = null;
        }
    }

    @Override public void destroy() {
        if (boundView != null) unbindView(boundView);
        eventsListener = null;
    }
}
