/*
 * Binds one purpose row by filling the title and description and setting both switches from the
 * item's selection flags. Switch flips, the learn-more link and row taps are all sent to the view
 * model. The base class's bind runs last, after this row's views and listeners are set.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import android.view.View
import com.lorrafen.consent2.databinding.EbConsentPurposeItemBinding
import com.lorrafen.consent2.ui.adpreferences.common.ExpandableViewHolder

internal class PurposeViewHolder(private val binding: EbConsentPurposeItemBinding) :
    ExpandableViewHolder<PurposeItemData, PurposesViewModel>(binding.root) {

    override val chevron: View get() = binding.chevron
    override val dropdownView: View get() = binding.dropdownContent

    override fun bind(item: PurposeItemData, viewModel: PurposesViewModel) {
        val purpose = item.purposeData

        binding.title.text = purpose.name
        binding.description.text = purpose.description

        binding.mainSwitch.setOnCheckedChangeListener(null) //detach listener so setting the state doesn't trigger it
        binding.mainSwitch.isChecked = item.isSelected
        // The listener ignores the new checked value and asks the view model to toggle this item,
        // so the item's state decides the result.
        binding.mainSwitch.setOnCheckedChangeListener { _, _ ->
            viewModel.togglePurposeSelection(item)
        }

        binding.legIntSwitch.setOnCheckedChangeListener(null) //detach listener so setting the state doesn't trigger it
        binding.legIntSwitch.isChecked = item.legIntSelected
        binding.legIntSwitch.setOnCheckedChangeListener { _, _ ->
            viewModel.toggleLegIntPurposeSelection(item)
        }

        binding.descriptionLearnMore.setOnClickListener { viewModel.openPurposeLearnMore(item.purposeData) }
        // A tap anywhere on the row toggles its expansion.
        itemView.setOnClickListener { viewModel.togglePurposeExpansion(item) }

        super.bind(item, viewModel)
    }
}
