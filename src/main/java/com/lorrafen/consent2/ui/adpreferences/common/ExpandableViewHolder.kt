package com.lorrafen.consent2.ui.adpreferences.common

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row that opens and closes: the dropdown shows while the item is expanded, and the
 * chevron turns to match.
 */
internal abstract class ExpandableViewHolder<ItemT : Expandable, ViewModelT>(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    abstract val chevron: View
    abstract val dropdownView: View

    open fun bind(item: ItemT, viewModel: ViewModelT) {
        dropdownView.isVisible = item.isExpanded
        chevron.rotation = if (item.isExpanded) 180f else 0f
    }
}
