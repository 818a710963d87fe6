/*
 * Shows the partner selection list, building each row's views by hand at bind time from the
 * current item list. The view model pushes a new list through setItems, and every row is rebuilt
 * from that list. Clicks go back to the view model as header toggles, partner selection toggles or
 * expansion toggles. The view model is expected to answer with a fresh list.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem

/**
 * Rows of the partners list: the select-all header, section headers and one checkable row per
 * partner, which opens to show its details.
 */
internal class PartnersListAdapter(
    private val viewModel: PartnersViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The whole list is replaced on each update; no diff is kept.
     */
    private var items: List<BaseListItem> = emptyList()

    fun setItems(items: List<BaseListItem>) {
        this.items = items
        // Rebinds every row, so each changed checkbox or expansion shows the new state.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    /**
     * Every view type gets the same empty vertical LinearLayout. The row's content is chosen
     * later, in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as LinearLayout
        val context = row.context
        // A recycled row still holds the previous item's children and click listener. Clearing
        // both stops stale views from showing and stale toggles from firing.
        row.removeAllViews()
        row.setOnClickListener(null)
        when (val item = items[position]) {
            is PartnerHeaderData -> row.addView(CheckBox(context).apply {
                setText(item.checkboxTitleId)
                // A null selection state shows as unchecked.
                isChecked = item.isSelected == true
                setOnClickListener { viewModel.toggleHeaderSelection(item) }
            })
            is IabPartnerHeaderData -> row.addView(TextView(context).apply { setText(item.titleId) })
            is OtherPartnerHeaderData -> row.addView(TextView(context).apply { setText(item.titleId) })
            is IabPartnerData -> addPartner(row, item, item.vendorData.name, item.vendorData.policyUrl, item.isSelectable)
            is OtherPartnerData -> addPartner(row, item, context.getString(item.adsPartnerData.titleResId),
                context.getString(item.adsPartnerData.descriptionResId), true)
        }
    }

    /**
     * The checkbox toggles selection, and a tap elsewhere on the row toggles expansion. IAB
     * partners show their policy link as details and are enabled only when selectable. Other
     * partners are always enabled and show resource strings.
     */
    private fun addPartner(row: LinearLayout, item: PartnerData, title: String, details: String, enabled: Boolean) {
        row.addView(CheckBox(row.context).apply {
            text = title
            isChecked = item.isSelected
            isEnabled = enabled
            setOnClickListener { viewModel.togglePartnerSelection(item) }
        })
        if (item.isExpanded) {
            row.addView(TextView(row.context).apply { text = details })
        }
        row.setOnClickListener { viewModel.togglePartnerExpansion(item) }
    }
}
