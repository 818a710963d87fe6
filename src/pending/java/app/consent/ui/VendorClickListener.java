/*
 * Ties one LegIntPartnerItem to a click that asks the view model to toggle that item's expanded
 * state; the clicked view is ignored.
 */
package app.consent.ui;

import android.view.View;

public final class VendorClickListener implements View.OnClickListener {

    public final PartnersViewModel presenter;
    public final LegIntPartnerItem item;

    public VendorClickListener(PartnersViewModel presenter, LegIntPartnerItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        this.presenter.toggleExpanded(this.item);
    }
}
