/*
 * Ties one PurposePartnerItem to a click that asks the view model to toggle that item's expanded
 * state; the clicked view is ignored.
 */
package app.consent.ui;

import android.view.View;

public final class ConsentClickListener implements View.OnClickListener {

    public final PartnersViewModel presenter;
    public final PurposePartnerItem item;

    public ConsentClickListener(PartnersViewModel presenter, PurposePartnerItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        this.presenter.toggleExpanded(this.item);
    }
}
