/*
 * Ties one AgapPartnerItem to a click that asks the view model to toggle that item's expanded
 * state; the view is ignored.
 */
package app.consent.ui;

import android.view.View;

public final class PurposeClickListener implements View.OnClickListener {

    public final PartnersViewModel presenter;
    public final AgapPartnerItem item;

    public PurposeClickListener(PartnersViewModel presenter, AgapPartnerItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        this.presenter.toggleExpanded(this.item);
    }
}
