/*
 * View action that empties the container: first the inner ad frame's children, then the
 * container's own child views.
 */
package ads.adapter;

import adtask.ViewAction;

public final class AdViewClearListener implements ViewAction {

    public final AdViewContainer ad;

    public AdViewClearListener(AdViewContainer ad) {
        this.ad = ad;
    }

    @Override
    public final void execute() {

        AdViewContainer container = this.ad;
        container.adContainer.removeAllViews();
        container.removeAllViews();
    }
}
