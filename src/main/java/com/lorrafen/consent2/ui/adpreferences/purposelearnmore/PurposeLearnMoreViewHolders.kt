/*
 * Row holders for the purpose learn-more list. Each one writes its item's text into the single
 * text view of its bound layout.
 */
package com.lorrafen.consent2.ui.adpreferences.purposelearnmore

import androidx.recyclerview.widget.RecyclerView
import com.lorrafen.consent2.databinding.EbConsentPurposeLearnMoreHeaderItemBinding
import com.lorrafen.consent2.databinding.EbConsentPurposeLearnMoreTextItemBinding

internal class PurposeLearnMoreHeaderViewHolder(
    private val binding: EbConsentPurposeLearnMoreHeaderItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Only the text is set; the rest of the header comes from the layout.
     */
    fun bind(item: PurposeLearnMoreHeaderData) {
        binding.text.text = item.text
    }
}

internal class PurposeLearnMoreTextViewHolder(
    private val binding: EbConsentPurposeLearnMoreTextItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: PurposeLearnMoreTextData) {
        binding.text.text = item.text
    }
}
