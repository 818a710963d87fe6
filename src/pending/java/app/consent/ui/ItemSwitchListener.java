/*
 * Forwards a switch change for one AnalyticsItem to the view model's onItemToggled. isChecked is
 * not passed on, so the model receives only the item.
 */
package app.consent.ui;

import android.widget.CompoundButton;

public final class ItemSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final PartnersViewModel presenter;
    public final AnalyticsItem item;

    public ItemSwitchListener(PartnersViewModel presenter, AnalyticsItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.presenter.onItemToggled(this.item);
    }
}
