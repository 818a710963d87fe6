/*
 * Opens the item's vendor website through the view model, passing an action label read from the
 * clicked view's context.
 */
package app.consent.ui

import android.view.View

class ActionClickListener(
    private val viewModel: PartnersViewModel,
    private val item: AgapPartnerItem
) : View.OnClickListener {

    override fun onClick(v: View) {
        val action = v.context.getString(R.string.ea_consent_action_vendor_website)

        viewModel.openUrl(action, item.info.url)
    }
}
