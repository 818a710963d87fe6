/*
 * View action that tells the view listener about the container and its inner frame, then marks the
 * container attached and starts tracking and a refresh.
 */
package ads.adapter;

import android.widget.FrameLayout;

import adcontrol.AdViewListener;
import adtask.ViewAction;

public final class AdViewAttachListener implements ViewAction {

    public final AdViewListener viewListener;
    public final AdViewContainer ad;

    public AdViewAttachListener(AdViewListener viewListener, AdViewContainer ad) {
        this.viewListener = viewListener;
        this.ad = ad;
    }

    @Override
    public final void execute() {

        AdViewContainer container = this.ad;

        FrameLayout adContainer = container.adContainer;
        viewListener.onViewAttached(container, adContainer);

        // Set before tracker start and refresh so both run on a container already marked attached.
        container.attached = true;
        container.tracker.start();
        container.refresh();
    }
}
