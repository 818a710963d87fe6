/*
 * Shows the partner list held by PartnersViewModel and holds back the screen's enter transition
 * until that list is first about to be drawn. The view model comes from the injected factory, a
 * PartnersListAdapter is built around the same view model, and each filteredItems emission is
 * pushed into the adapter. The toolbar's back button goes to the activity's back dispatcher, and
 * the search field is wired up only when debug mode is on. The transition flag is reset in every
 * onViewCreated, so a recreated view postpones and restarts the transition again.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import android.os.Bundle
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lorrafen.consent2.R
import com.lorrafen.consent2.databinding.EbConsentPartnersFragmentBinding
import com.lorrafen.consent2.ui.base.BaseConsentFragment
import com.lorrafen.consent2.utils.showFullscreenWithSystemUi
import com.lorrafen.extensions.viewBinding
import debug.DebugModeChecker
import decoration.IndexedDividerDecoration
import app.consent.ui.PartnersSearchListener
import styling.ToolbarStyler

/**
 * With no no-argument constructor, the system can only recreate this fragment through a
 * FragmentFactory that supplies the factory.
 */
internal class PartnersFragment(
    private val viewModelFactory: ViewModelProvider.Factory,
) : BaseConsentFragment<PartnersViewModel>(R.layout.eb_consent_partners_fragment) {

    /**
     * Scoped to this fragment; the factory lambda runs only on first access.
     */
    override val viewModel: PartnersViewModel by viewModels { viewModelFactory }

    private val binding: EbConsentPartnersFragmentBinding by viewBinding(
        EbConsentPartnersFragmentBinding::bind,
    )

    private lateinit var listAdapter: PartnersListAdapter

    /**
     * Set to true only inside the pre-draw callback, so the transition is started once per view.
     */
    private var isEnterTransitionStarted = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the first frame; without the later start call, the enter transition
        // would stay postponed.
        postponeEnterTransition()
        isEnterTransitionStarted = false

        with(binding) {

            toolbar.setTitle(R.string.eb_consent_option_google_partners)

            toolbar.apply {
                setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

                // The search field is shown only in debug mode.
                if (DebugModeChecker.isEnabled(context)) {
                    searchView.visibility = View.VISIBLE
                    // The listener is handed the fragment itself rather than the view model.
                    searchView.setOnQueryTextListener(PartnersSearchListener(this@PartnersFragment))
                }

                ToolbarStyler.style(this)
            }

            listAdapter = PartnersListAdapter(viewModel = viewModel)

            partnerList.apply {

                // This pool replaces RecyclerView's default limit of five spare holders per view
                // type; types 3, 5 and 9 may keep up to 15 each.
                val recycledPool = RecyclerView.RecycledViewPool().apply {
                    setMaxRecycledViews(1, 1)
                    setMaxRecycledViews(2, 1)
                    setMaxRecycledViews(3, 15)
                    setMaxRecycledViews(4, 2)
                    setMaxRecycledViews(5, 15)
                    setMaxRecycledViews(6, 1)
                    setMaxRecycledViews(7, 10)
                    setMaxRecycledViews(8, 2)
                    setMaxRecycledViews(9, 15)
                }

                setRecycledViewPool(recycledPool)
                adapter = listAdapter
                layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {}

                addItemDecoration(
                    IndexedDividerDecoration(
                        context = context,
                        indices = setOf(1, 3, 5, 7, 9)
                    )
                )

                // Tells RecyclerView that adapter changes never resize the list view itself, so it
                // can skip relaying out itself.
                setHasFixedSize(true)
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }
        }
        // Tied to the view lifecycle, so updates stop when the view is destroyed; each emission
        // replaces the adapter's whole item list.
        viewModel.filteredItems.observe(viewLifecycleOwner) { items ->
            listAdapter.setItems(items)
            // Start the postponed enter transition once the list is about to be drawn.
            if (!isEnterTransitionStarted) {
                // Runs once, just before the next draw, after the adapter has its first items.
                binding.root.doOnPreDraw {
                    startPostponedEnterTransition()
                    requireActivity().showFullscreenWithSystemUi(null)
                    isEnterTransitionStarted = true
                }
            }
        }
    }
}
