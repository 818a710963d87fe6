/*
 * Runs the purposes screen of ad preferences, which has a toolbar, a list of purpose groups, two
 * save buttons and a progress bar, all driven by PurposesViewModel. onViewCreated sets up the
 * views and then observes the view model's LiveData. The command queue opens a confirm-exit or
 * no-internet dialog, purpose groups feed the adapter, and flags enable the buttons and show the
 * progress bar. Toolbar and button clicks go back to the view model. The shown dialog is kept in a
 * field so onDestroyView can dismiss it.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lorrafen.consent2.R
import com.lorrafen.consent2.databinding.EbConsentAdPrefsFragmentBinding
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsCommand
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsListDividerDecoration
import com.lorrafen.consent2.ui.base.BaseConsentFragment
import com.lorrafen.consent2.ui.utils.alert.ConsentAlertDialogBuilder
import com.lorrafen.extensions.viewBinding
import com.lorrafen.consent2.utils.showFullscreenWithSystemUi
import styling.ToolbarStyler

/**
 * viewModels calls the producer with this fragment only when viewModel is first accessed, so the
 * factory can depend on the fragment.
 */
internal class PurposesFragment(private val viewModelFactoryProducer: (Fragment) -> ViewModelProvider.Factory) :
    BaseConsentFragment<PurposesViewModel>(R.layout.eb_consent_ad_prefs_fragment) {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // DEPS

    override val viewModel: PurposesViewModel by viewModels { viewModelFactoryProducer(this) }

    private val binding by viewBinding(EbConsentAdPrefsFragmentBinding::bind)

    /**
     * Set in onViewCreated before the purposeGroups observer that calls setItems is registered,
     * and reading it earlier throws.
     */
    private lateinit var listAdapter: PurposeGroupListAdapter

    /**
     * Only the most recently shown dialog is referenced here.
     */
    private var dialog: AlertDialog? = null

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // LIFECYCLE

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //configure UI
        requireActivity().showFullscreenWithSystemUi(null)

        binding.toolbar.apply {
            setNavigationOnClickListener { viewModel.onNavigationClick() }
            ToolbarStyler.style(this)
        }

        listAdapter = PurposeGroupListAdapter(viewModel)
        binding.list.apply {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(AdPrefsListDividerDecoration(context))
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // Observing with viewLifecycleOwner stops callbacks once the view is destroyed, so they
        // don't touch a released binding.
        viewModel.commandsQueue.observe(viewLifecycleOwner) { command ->
            when (command) {
                // The negative button has a null listener, so "don't exit" only closes the dialog.
                AdPrefsCommand.ShowCloseDialog -> {
                    dialog = ConsentAlertDialogBuilder(requireContext())
                        .setTitle(R.string.EbConsent_dialog_save_all_title)
                        .setMessage(R.string.EbConsent_dialog_save_all_message)
                        .setPositiveButton(R.string.EbConsent_dlg_accept) { _, _ -> viewModel.onConfirmExitSaveClicked() }
                        .setNegativeButton(R.string.EbConsent_dialog_dont_exit, null)
                        .show()
                }
                AdPrefsCommand.ShowNoInternetDialog -> {
                    // Not cancelable and with only a retry button, so the user can leave it only
                    // through onNetworkErrorOkClicked.
                    dialog = ConsentAlertDialogBuilder(requireContext())
                        .setCancelable(false)
                        .setTitle(R.string.EbConsent_dialog_failure_title)
                        .setMessage(R.string.EbConsent_dialog_failure_message)
                        .setPositiveButton(R.string.EbConsent_dlg_retry) { _, _ -> viewModel.onNetworkErrorOkClicked() }
                        .show()
                }
            }
        }
        viewModel.purposeGroups.observe(viewLifecycleOwner) { listAdapter.setItems(it) }
        viewModel.isSaveButtonsEnabled.observe(viewLifecycleOwner) { enabled ->
            binding.buttonsPanelContent.acceptAllAndExit.isEnabled = enabled
            binding.buttonsPanelContent.saveAndExit.isEnabled = enabled
        }
        viewModel.isProgressBarVisible.observe(viewLifecycleOwner) { binding.progressBar.isVisible = it }

        binding.buttonsPanelContent.apply {
            acceptAllAndExit.setOnClickListener { viewModel.onAcceptAllAndExitClicked() }
            saveAndExit.setOnClickListener { viewModel.onSaveChangesAndExitClicked() }
        }
    }

    override fun onDestroyView() {
        // Dismissed before super so the dialog does not stay on screen after this fragment's view
        // is gone.
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }
}
