/*
 * Shows a flat list of header rows and text rows in a RecyclerView. Each item reports its
 * viewType, onCreateViewHolder turns 0 into a header holder and 1 into a text holder, and
 * onBindViewHolder casts the item at that position to the data class its holder binds.
 */
package com.lorrafen.consent2.ui.adpreferences.purposelearnmore

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrafen.consent2.databinding.EbConsentPurposeLearnMoreHeaderItemBinding
import com.lorrafen.consent2.databinding.EbConsentPurposeLearnMoreTextItemBinding
import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem

internal class PurposeLearnMoreAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<BaseListItem> = emptyList()
        set(value) {
            field = value
            // Redraws every row without diffing; without this call the RecyclerView would keep
            // showing the old list and could ask for positions past the end of a shorter new list.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The casts assume an item's viewType led to this holder kind; an item whose viewType
        // names the other kind fails here with a ClassCastException.
        when (holder) {
            is PurposeLearnMoreHeaderViewHolder -> holder.bind(item as PurposeLearnMoreHeaderData)
            is PurposeLearnMoreTextViewHolder -> holder.bind(item as PurposeLearnMoreTextData)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * viewType comes from getItemViewType, so every item must report 0 or 1, or this throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View type 0 is a header row, 1 is a text row
        return when (viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            0 -> PurposeLearnMoreHeaderViewHolder(
                EbConsentPurposeLearnMoreHeaderItemBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            1 -> PurposeLearnMoreTextViewHolder(
                EbConsentPurposeLearnMoreTextItemBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
