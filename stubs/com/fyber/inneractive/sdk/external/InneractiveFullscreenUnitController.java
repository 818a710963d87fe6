/*
 * Stand-in for the Fyber Marketplace SDK (com.fyber.inneractive.sdk.external, "Miterix" in this
 * app), which Maven Central does not serve: shows a full-screen spot. show on a served spot reports
 * the impression (with its data where the listener takes it), a click and the dismissal on the main
 * thread; a spot without an ad, a second show or no activity report the error state.
 */
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InneractiveFullscreenUnitController implements InneractiveUnitController<InneractiveFullscreenAdEventsListener> {
    InneractiveAdSpot spot;
    String spotId;
    private InneractiveFullscreenAdEventsListener eventsListener;
    private boolean shown;

    public InneractiveFullscreenUnitController() {}

    @Override public void setEventsListener(InneractiveFullscreenAdEventsListener listener) { this.eventsListener = listener; }

    @Override public InneractiveFullscreenAdEventsListener getEventsListener() { return eventsListener; }

    public void show(Activity activity) {
        final boolean again = shown;
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            InneractiveFullscreenAdEventsListener listener = eventsListener;
            if (listener == null) return;
            if (again || activity == null || spot == null || !spot.isReady()) {
                listener.onAdEnteredErrorState(spot, new AdDisplayError(again ? "The ad has already been shown." : "The spot holds no ad."));
                return;
            }
            ImpressionData data = new ImpressionData(spot.getLocalUniqueId(), "fyber", null);
            if (listener instanceof InneractiveFullscreenAdEventsListenerWithImpressionData) {
                ((InneractiveFullscreenAdEventsListenerWithImpressionData) listener).onAdImpression(spot, data);
            } else {
                listener.onAdImpression(spot);
            }
            InneractiveAdManager.reportImpression(spotId, data);
            listener.onAdClicked(spot);
            listener.onAdDismissed(spot);
        });
    }

    @Override public void destroy() { eventsListener = null; }
}
