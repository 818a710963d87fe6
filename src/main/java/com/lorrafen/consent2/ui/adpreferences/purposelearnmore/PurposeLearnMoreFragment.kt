/*
 * Shows a purpose's explanatory text as a scrollable list under a toolbar. The PurposeData travels
 * in the arguments bundle made by createArguments, and the view model comes from the factory that
 * the caller's producer builds for this fragment. Once the view exists, each list the view model
 * publishes is handed to a new adapter, and toolbar navigation clicks go to the view model.
 */
package com.lorrafen.consent2.ui.adpreferences.purposelearnmore

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrafen.consent2.R
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.databinding.EbConsentPurposeLearnMoreFragmentBinding
import com.lorrafen.consent2.ui.base.BaseConsentFragment
import com.lorrafen.consent2.utils.showFullscreenWithSystemUi
import com.lorrafen.extensions.viewBinding
import styling.ToolbarStyler

internal class PurposeLearnMoreFragment(
    private val viewModelFactoryProducer: (PurposeLearnMoreFragment) -> ViewModelProvider.Factory
) : BaseConsentFragment<PurposeLearnMoreViewModel>(R.layout.eb_consent_purpose_learn_more_fragment) {

    /**
     * viewModels is lazy, so the producer is only called when viewModel is first read, by which
     * time the fragment exists to be passed in.
     */
    override val viewModel: PurposeLearnMoreViewModel by viewModels {
        viewModelFactoryProducer(this)
    }

    private val binding by viewBinding(EbConsentPurposeLearnMoreFragmentBinding::bind)
    /**
     * Read from the arguments on every access; it throws if no arguments were set or if they hold
     * no PurposeData under the key.
     */
    val purposeData: PurposeData
        get() = requireArguments().getParcelable<PurposeData>(KEY_PURPOSE_DATA)!!

    companion object {
        private const val KEY_PURPOSE_DATA = "KEY_PURPOSE_DATA"

        /**
         * The returned bundle must be set as this fragment's arguments before purposeData is read.
         */
        fun createArguments(purposeData: PurposeData): Bundle =
            Bundle().apply { putParcelable(KEY_PURPOSE_DATA, purposeData) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().showFullscreenWithSystemUi(null)
        binding.toolbar.apply {
            setNavigationOnClickListener {
                viewModel.onNavigationClick()
            }
            ToolbarStyler.style(this)
        }
        val adapter = PurposeLearnMoreAdapter()
        binding.recyclerView.apply {
            // Tells RecyclerView that changes to its contents don't change its own size.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        // Tied to the view lifecycle so updates stop when the view is destroyed; LiveData delivers
        // its latest list again to the next view, which refills the new adapter.
        viewModel.learnMoreItemsLiveData.observe(viewLifecycleOwner) { items ->
            adapter.items = items
        }
    }
}
