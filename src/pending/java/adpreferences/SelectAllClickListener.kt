/*
 * Handles a click on the select-all header by flipping the header's state. The new state goes to
 * every selected purpose's consent entry and to all purpose, vendor and sub-item rows before the
 * list is refreshed.
 */
package adpreferences

import android.view.View

internal class SelectAllClickListener(
    private val viewModel: PurposesViewModel,
    private val item: AdPrefsHeaderData
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val cache = viewModel.cache
        val checked = item.checked
        // A header that is false or null becomes true, and a true one becomes false.
        val newCheckState = when (checked) {
            true -> false
            false, null -> true
        }
        // selectAllState receives the state before and after the click, so this call must come
        // before item.checked is overwritten.
        viewModel.selectAllState.update(
            currentState = item.checked,
            newState = newCheckState
        )
        cache.selectedPurposeIds.forEach {
            cache.purposesConsent[it] = newCheckState
        }

        item.checked = newCheckState

        viewModel.items.filterIsInstance<PurposeData>().forEach { purposeData ->
            purposeData.checked = newCheckState
            purposeData.subItems.forEach { vendorData ->
                vendorData.checked = newCheckState
            }
        }

        viewModel.items.filterIsInstance<SubItemData>().forEach { specialFeature ->
            specialFeature.checked = newCheckState
        }

        viewModel.updateItems()
        // Passes the state this click set, selected or deselected.
        cache.setAllSelected(newCheckState)
    }
}
