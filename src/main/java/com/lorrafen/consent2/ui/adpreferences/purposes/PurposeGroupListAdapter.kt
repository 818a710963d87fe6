/*
 * Shows the ad preferences list. Single purposes use an inflated layout through PurposeViewHolder,
 * and every other item gets a row built by hand at bind time. The view model supplies the list
 * through setItems. Taps on checkboxes, rows and the footer button call back into the view model,
 * which is expected to publish a new list.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrafen.consent2.R
import com.lorrafen.consent2.databinding.EbConsentPurposeItemBinding
import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem

/**
 * Rows of the ad preferences list: purposes get their expandable row, the others a plain row
 * (select all, labels, groups, special purposes, features, partners footer).
 */
internal class PurposeGroupListAdapter(
    private val viewModel: PurposesViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced whole on each update; no diff is kept.
     */
    private var items: List<BaseListItem> = emptyList()

    fun setItems(items: List<BaseListItem>) {
        this.items = items
        // Rebinds every row so selection and expansion changes show.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    /**
     * Only SINGLE_PURPOSE gets a dedicated layout. Every other view type shares a bare vertical
     * LinearLayout that is filled during bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            PurposeViewType.SINGLE_PURPOSE -> PurposeViewHolder(
                EbConsentPurposeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            else -> RowViewHolder(LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Purpose rows bind themselves. The cast relies on SINGLE_PURPOSE positions always holding
        // a PurposeItemData; any other item there throws a ClassCastException.
        if (holder is PurposeViewHolder) {
            holder.bind(item as PurposeItemData, viewModel)
            return
        }
        val row = holder.itemView as LinearLayout
        // Clears children and the listener that the recycled row kept from the item it showed
        // before.
        row.removeAllViews()
        row.setOnClickListener(null)
        val context = row.context
        when (item) {
            is AdPrefsHeaderData -> row.addView(CheckBox(context).apply {
                setText(R.string.eb_consent_ad_prefs_select_all)
                // A null state shows the select-all checkbox as unchecked.
                isChecked = item.isSelected == true
                setOnClickListener { viewModel.toggleHeaderSelectionState(item) }
            })
            is AdPrefsLabelData -> row.addView(TextView(context).apply { setText(item.labelResId) })
            is PurposeGroupItemData -> {
                row.addView(CheckBox(context).apply {
                    text = item.title
                    isChecked = item.isSelected == true
                    setOnClickListener { viewModel.toggleGroupSelection(item) }
                })
                if (item.isExpanded) {
                    // An expanded group lists its purposes by name, one text row each.
                    item.purposes.forEach { purpose -> row.addView(TextView(context).apply { text = purpose.purposeData.name }) }
                }
                // A tap on the row toggles expansion, while the checkbox toggles the group's
                // selection.
                row.setOnClickListener { viewModel.toggleTopLevelItemExpansion(item) }
            }
            is SpecialPurposeItemData -> addExpandable(row, item.title, item.description, item.isExpanded) {
                viewModel.toggleTopLevelItemExpansion(item)
            }
            is FeatureItemData -> addExpandable(row, item.featureData.name, item.featureData.description, item.isExpanded) {
                viewModel.toggleTopLevelItemExpansion(item)
            }
            // Matched by equality, so this branch relies on AdPrefsFooterData being a single
            // object.
            AdPrefsFooterData -> row.addView(Button(context).apply {
                setText(R.string.eb_consent_option_google_partners)
                setOnClickListener { viewModel.onPartnersClicked() }
            })
            else -> row.addView(TextView(context).apply { setText(R.string.eb_consent_ad_prefs_description) })
        }
    }

    /**
     * Title always shows, and the description is added only when expanded. A tap on the row calls
     * onClick, which toggles the expansion.
     */
    private fun addExpandable(row: LinearLayout, title: String, description: String, expanded: Boolean, onClick: () -> Unit) {
        row.addView(TextView(row.context).apply { text = title })
        if (expanded) {
            row.addView(TextView(row.context).apply { text = description })
        }
        row.setOnClickListener { onClick() }
    }

    private class RowViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
