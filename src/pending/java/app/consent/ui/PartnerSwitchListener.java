/*
 * Handles a partner switch change by flipping the item's stored enabled flag instead of reading
 * isChecked. It saves the new value in the view model's consent cache under the item id, then
 * refreshes the visible list.
 */
package app.consent.ui;

import android.widget.CompoundButton;

public final class PartnerSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final PartnersViewModel presenter;
    public final PurposePartnerItem item;

    public PartnerSwitchListener(PartnersViewModel presenter, PurposePartnerItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PartnersViewModel presenter = this.presenter;
        PurposePartnerItem partnerItem = this.item;
        // The new state is derived from the item, not the switch; for example, enabled=true stores
        // false whatever isChecked says.
        boolean isConsented = !partnerItem.enabled;
        presenter.adPrefsCache.setConsent(partnerItem.id, isConsented);
        partnerItem.enabled = isConsented;
        // Runs after the flag is updated so the rebuilt list sees the new value.
        presenter.updateVisibleItems();
    }
}
