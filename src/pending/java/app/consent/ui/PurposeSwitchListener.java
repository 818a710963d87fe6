/*
 * Forwards a switch change for one AgapPartnerItem to the view model's onItemToggled. isChecked is
 * not passed on, so the model receives only the item.
 */
package app.consent.ui;

import android.widget.CompoundButton;

public final class PurposeSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final PartnersViewModel presenter;
    public final AgapPartnerItem item;

    public PurposeSwitchListener(PartnersViewModel presenter, AgapPartnerItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.presenter.onItemToggled(this.item);
    }
}
