/*
 * Renders the ad preferences list as a RecyclerView of mixed rows: a linked description, a
 * select-all card, labels, purposes, purpose groups, special purposes, features and a footer. Rows
 * are keyed by the TYPE_ constants. onCreateViewHolder inflates one binding per type, and
 * onBindViewHolder casts both the holder and items[position] to the classes that type expects, so
 * the view type reported for a position must match its data class. Most row interactions go to
 * small listener objects built on each bind from the view model and the current item. Purpose
 * groups host a nested list whose adapter is created once per view and refreshed on later binds.
 */
package adpreferences

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import analytics.track
import com.lorrafen.brain.test.easy.game.R
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import common.BaseItemAdapter
import common.BaseViewHolder
import common.IndexedDividerDecoration
import databinding.FeatureItemBinding
import databinding.FooterBinding
import databinding.LabelBinding
import databinding.PurposeItemBinding
import databinding.SelectAllBinding
import links.ClickableText
import links.MovementMethods
import resources.StringSource

/**
 * The view model supplies the resource provider for the description text and is passed to every
 * click and toggle listener.
 */
internal class PurposeListAdapter(
    private val viewModel: AdPrefsViewModel
) : BaseItemAdapter() {

    /**
     * The description TextView is fully configured when it is created, and onBindViewHolder has no
     * branch for it.
     */
    class DescriptionViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view)

    class SelectAllViewHolder(
        val binding: SelectAllBinding
    ) : RecyclerView.ViewHolder(binding.root)

    class LabelViewHolder(
        val binding: LabelBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Like the other three BaseViewHolder subclasses, this one only exposes its binding's expand
     * icon and dropdown views to the base class. PurposeViewHolder, PurposeGroupViewHolder and
     * SpecialPurposeViewHolder share PurposeItemBinding and differ only in their item type.
     */
    class PurposeViewHolder(
        val binding: PurposeItemBinding
    ) : BaseViewHolder<PurposeItemData, AdPrefsViewModel>(binding.root) {

        override fun getExpandIcon(): ImageView = binding.expandIcon

        override fun getDropdownContent(): View = binding.dropdownContent

    }

    class PurposeGroupViewHolder(
        val binding: PurposeItemBinding
    ) : BaseViewHolder<PurposeGroupItemData, AdPrefsViewModel>(binding.root) {

        override fun getExpandIcon(): ImageView = binding.expandIcon

        override fun getDropdownContent(): View = binding.dropdownContent

    }

    class SpecialPurposeViewHolder(
        val binding: PurposeItemBinding
    ) : BaseViewHolder<SpecialPurposeItemData, AdPrefsViewModel>(binding.root) {

        override fun getExpandIcon(): ImageView = binding.expandIcon

        override fun getDropdownContent(): View = binding.dropdownContent

    }

    class FeatureViewHolder(
        val binding: FeatureItemBinding
    ) : BaseViewHolder<FeatureItemData, AdPrefsViewModel>(binding.root) {

        override fun getExpandIcon(): ImageView = binding.expandIcon

        override fun getDropdownContent(): View = binding.dropdownContent

    }

    class FooterViewHolder(
        val binding: FooterBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Any view type outside the eight constants throws NoWhenBranchMatchedException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_DESCRIPTION -> DescriptionViewHolder(
                (LayoutInflater.from(parent.context).inflate(
                R.layout.eb_consent_ad_prefs_purposes_description,
                parent,
                false
            ) as TextView).apply {
                // A movement method is what lets a TextView send taps to the clickable spans in
                // its text.
                movementMethod = MovementMethods.instance()
                val action = LinkAction.ScreenAction.open_leg_int.action
                val links = arrayOf<StringSource>(
                    StringSource.Link(R.string.eb_consent_purposes_link_text, action)
                )
                // The array holds one link, so the fold makes a single pass: each "#1" in the info
                // string becomes whatever link.resolve returns.
                val resourceProvider = viewModel.resourceProvider
                // Each "#N" placeholder is replaced by the text of the N-th link
                val html = links.foldIndexed(
                    resourceProvider.getString(R.string.eb_consent_ad_purposes_info)
                ) { index, result, link ->
                    result.replace("#${index + 1}", link.resolve(resourceProvider))
                }
                // Newlines become <br> before parsing because HTML collapses them into spaces.
                // ClickableText wraps the parsed text and passes each tapped url to
                // viewModel.onLinkClick.
                text = ClickableText(
                    HtmlCompat.fromHtml(
                        html.replace("\n", "<br>"),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                        null,
                        null
                    )
                ) { url ->
                    viewModel.onLinkClick(url)
                }
            })
            TYPE_SELECT_ALL -> SelectAllViewHolder(
                SelectAllBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            TYPE_LABEL -> LabelViewHolder(
                LabelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            // The three purpose-like types use the same layout, but their separate holder classes
            // keep them in separate recycle pools, so each bind branch only sees views that were
            // last bound as that same type.
            TYPE_PURPOSE -> PurposeViewHolder(PurposeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            TYPE_PURPOSE_GROUP -> PurposeGroupViewHolder(PurposeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            TYPE_SPECIAL_PURPOSE -> SpecialPurposeViewHolder(PurposeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            TYPE_FEATURE -> FeatureViewHolder(
                FeatureItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            TYPE_FOOTER -> FooterViewHolder(
                FooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Dispatches on the holder's view type and casts the item at position to the matching data
     * class; if they disagree, a ClassCastException is thrown.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_PURPOSE -> {
                holder as PurposeViewHolder
                val itemData = items[position] as PurposeItemData
                val purpose = itemData.purpose

                holder.binding.apply {
                    // Purpose names are trimmed before display, while descriptions are shown as
                    // given.
                    title.text = purpose.name.trim()
                    description.text = purpose.description

                    learnMore.setOnClickListener(
                        PurposeLearnMoreClickListener(
                            viewModel,
                            itemData
                        )
                    )

                    // A single purpose has no nested list.
                    recycler.visibility = View.GONE

                    toggle.apply {
                        visibility = View.VISIBLE

                        // Clearing the listener before setting isChecked stops this programmatic
                        // change, including state carried over from the previous item on a
                        // recycled view, from being reported as a user toggle.
                        setOnCheckedChangeListener(null)
                        isChecked = itemData.isChecked
                        setOnCheckedChangeListener(
                            PurposeItemCheckedChangeListener(
                                viewModel,
                                itemData
                            )
                        )
                    }

                    // A new listener on each bind captures this itemData, so a tap acts on the
                    // item currently shown and not on one that the view displayed earlier.
                    holder.itemView.setOnClickListener(
                        PurposeItemClickListener(
                            viewModel,
                            itemData
                        )
                    )

                    holder.itemView.track("SinglePurpose")

                    holder.bindDetails(itemData)
                }
            }

            TYPE_PURPOSE_GROUP -> {
                holder as PurposeGroupViewHolder
                val itemData = items[position] as PurposeGroupItemData
                val purposes = itemData.purposes

                holder.binding.apply {
                    title.text = itemData.title.trim()
                    description.text = itemData.description

                    toggle.apply {
                        visibility = View.VISIBLE

                        setOnCheckedChangeListener(null)
                        // A null isChecked shows the toggle as off.
                        isChecked = itemData.isChecked ?: false
                        setOnCheckedChangeListener(PurposeCheckedChangeListener(viewModel, itemData))
                    }

                    // When the group is expanded, the description is shown, learnMore is hidden,
                    // and the nested purposes list is built or refreshed.
                    if (itemData.isExpanded) {
                        description.visibility = View.VISIBLE
                        learnMore.visibility = View.GONE

                        // The layout manager, adapter and divider are set up only on the first
                        // expanded bind of this view. Adding the decoration here, and not on every
                        // bind, keeps dividers from stacking on the same recycler.
                        if (recycler.adapter == null) {
                            recycler.layoutManager = LinearLayoutManager(
                                recycler.context,
                                LinearLayoutManager.VERTICAL,
                                false
                            )
                            // The nested adapter receives this group's purposes and the same view
                            // model.
                            recycler.adapter = NestedPurposeAdapter(purposes, viewModel)
                            recycler.addItemDecoration(
                                IndexedDividerDecoration(
                                    recycler.context,
                                    setOf(TYPE_SELECT_ALL, TYPE_PURPOSE, TYPE_PURPOSE_GROUP, TYPE_SPECIAL_PURPOSE, TYPE_FEATURE)
                                )
                            )
                            (recycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                        } else {
                            (recycler.adapter as NestedPurposeAdapter).apply {
                                // oldSize must be read before the list is replaced. For example,
                                // going from 3 purposes to 5 marks rows 0 to 2 changed and inserts
                                // 2 rows at index 3. Going from 5 to 3 marks rows 0 to 2 changed
                                // and removes 2 rows at index 3. Equal sizes take the else branch
                                // with a removal count of 0.
                                val oldSize = this.purposes.size
                                this.purposes = purposes
                                // Refreshes in place; with change animations off, toggling does
                                // not make the rows flicker. Rows past the end of the shorter list
                                // (another group's, on a recycled view) are inserted or removed.
                                notifyItemRangeChanged(0, minOf(oldSize, purposes.size))
                                if (purposes.size > oldSize) {
                                    notifyItemRangeInserted(oldSize, purposes.size - oldSize)
                                } else {
                                    notifyItemRangeRemoved(purposes.size, oldSize - purposes.size)
                                }
                            }
                        }

                        recycler.visibility = View.VISIBLE
                    }

                    holder.itemView.setOnClickListener(
                        PurposeGroupClickListener(
                            viewModel,
                            itemData
                        )
                    )

                    holder.itemView.track("PurposeGroup")

                    holder.bindDetails(itemData)
                }
            }

            TYPE_SPECIAL_PURPOSE -> {
                holder as SpecialPurposeViewHolder
                val itemData = items[position] as SpecialPurposeItemData

                holder.binding.apply {
                    title.text = itemData.title.trim()
                    description.text = itemData.description

                    learnMore.setOnClickListener(
                        SpecialPurposeLearnMoreClickListener(
                            viewModel,
                            itemData
                        )
                    )

                    // Special purposes have no toggle and no nested list, so both views are
                    // hidden.
                    toggle.visibility = View.GONE

                    recycler.visibility = View.GONE

                    holder.itemView.setOnClickListener(
                        SpecialPurposeItemClickListener(
                            viewModel,
                            itemData
                        )
                    )

                    holder.itemView.track("SpecialPurpose")

                    holder.bindDetails(itemData)
                }
            }

            TYPE_FEATURE -> {
                holder as FeatureViewHolder
                val itemData = items[position] as FeatureItemData
                val feature = itemData.feature

                holder.binding.apply {
                    // Unlike the purpose rows, the feature name is not trimmed.
                    title.text = feature.name
                    description.text = feature.description

                    learnMore.setOnClickListener(
                        FeatureLearnMoreListener(
                            viewModel,
                            itemData
                        )
                    )

                    holder.itemView.setOnClickListener(
                        FeatureClickListener(viewModel, itemData)
                    )

                    holder.itemView.track("Feature")

                    holder.bindDetails(itemData)
                }
            }

            TYPE_SELECT_ALL -> {
                holder as SelectAllViewHolder
                val itemData = items[position] as AdPrefsHeaderData

                holder.binding.apply {
                    // allSelected is nullable: only true switches the label to deselect-all, and
                    // false or null show select-all.
                    title.setText(
                        if (itemData.allSelected == true) R.string.eb_consent_deselect_all
                        else R.string.eb_consent_select_all
                    )
                    card.setOnClickListener(
                        SelectAllClickListener(
                            viewModel,
                            itemData
                        )
                    )
                }
            }
            TYPE_LABEL -> {
                holder as LabelViewHolder
                val itemData = items[position] as AdPrefsLabelData

                holder.binding.apply {
                    text.text = itemData.text
                }
            }

            TYPE_FOOTER -> {
                holder as FooterViewHolder

                holder.binding.apply {
                    // The footer row has no item data, so its listener needs only the view model.
                    card.setOnClickListener(FooterClickListener(viewModel))
                }
            }
        }
    }

    /**
     * View type ids 0 to 7. The same constants are the values passed to the nested list's
     * IndexedDividerDecoration.
     */
    companion object {
        private const val TYPE_DESCRIPTION = 0
        private const val TYPE_SELECT_ALL = 1
        private const val TYPE_LABEL = 2
        private const val TYPE_PURPOSE = 3
        private const val TYPE_PURPOSE_GROUP = 4
        private const val TYPE_SPECIAL_PURPOSE = 5
        private const val TYPE_FEATURE = 6
        private const val TYPE_FOOTER = 7
    }

}
