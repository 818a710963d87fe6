/*
 * Toggles one purpose when its switch changes. The purpose and each of its sub-items take the new
 * state, which is also written to the consent cache. The header's checked state is then recomputed
 * from all selected purposes before the list refreshes.
 */
package adpreferences

import adpreferences.utils.toCheckedState
import android.widget.CompoundButton

internal class PurposeCheckedChangeListener(
    private val viewModel: PurposesViewModel,
    private val item: PurposeData
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        val cache = viewModel.cache
        val checked = item.checked
        // The new state is derived from item.checked, not from isChecked: true becomes false, and
        // false or null becomes true.
        val newCheckState = when (checked) {
            true -> false
            false, null -> true
        }
        item.subItems.forEach {
            cache.purposesConsent.set(it.info.id, newCheckState)
            it.checked = newCheckState
        }
        item.checked = newCheckState

        val purposes = viewModel.items.firstOrNull { it is AdPrefsHeaderData } as AdPrefsHeaderData

        val selectedPurposeIds = cache.selectedPurposeIds
        val purposesConsent = cache.purposesConsent
        purposes.checked = selectedPurposeIds.map { purposesConsent[it] }.toCheckedState()
        viewModel.updateItems()
        cache.setAllSelected(false)
    }
}
