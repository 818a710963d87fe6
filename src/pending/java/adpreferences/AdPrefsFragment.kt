/*
 * Hosts the ad preferences screen: it styles the toolbar, sets up a vertical list of purpose rows,
 * then binds AdPrefsViewModel's LiveData to the confirm button, the list, the progress view and
 * back navigation. Data flows one way, from the view model into the views, while footer clicks go
 * to listener objects that receive this fragment.
 */
package adpreferences

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import basefragment.BaseViewModelFragment
import bindingdelegate.viewBinding
import com.lorrafen.brain.test.easy.game.R
import common.IndexedDividerDecoration
import consent.ConsentParams
import databinding.AdPrefsBinding
import app.ui.insets.TransitionHelper
import toolbar.ToolbarStyler

class AdPrefsFragment(
    private val consentParams: ConsentParams
) : BaseViewModelFragment<AdPrefsViewModel>(R.layout.eb_consent_ad_prefs_fragment) {

    private val bindingDelegate = viewBinding(AdPrefsBinding::bind)
    private val binding: AdPrefsBinding by bindingDelegate

    /**
     * The factory lambda returns consentParams, so that ConsentParams instance serves as the
     * ViewModelProvider.Factory that creates the view model.
     */
    override val viewModel: AdPrefsViewModel by viewModels { consentParams }

    /**
     * Assigned in onViewCreated before the items observer below can call submitItems on it.
     */
    private lateinit var listAdapter: PurposeListAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TransitionHelper.apply(requireActivity(), null)

        binding.toolbar.apply {
            setTitle(R.string.eb_consent_ad_prefs_title)
            setNavigationOnClickListener(NavigationClickListener(fragment = this@AdPrefsFragment))
            ToolbarStyler.style(this)
        }

        listAdapter = PurposeListAdapter(viewModel)
        binding.recycler.apply {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(
                IndexedDividerDecoration(
                    context,
                    setOf(1, 3, 4, 5, 6)
                )
            )
            // Fixed size lets RecyclerView skip measuring the list itself when rows change, and
            // with change animations off, updated rows redraw without a crossfade.
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // Observers use viewLifecycleOwner, so they stop with the view and are registered again
        // for each new view.
        viewModel.formState.observe(viewLifecycleOwner) { isEnabled ->
            binding.footer.confirm.isEnabled = isEnabled
        }
        viewModel.items.observe(viewLifecycleOwner) { items ->
            listAdapter.submitItems(items)
        }
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.progress.isVisible = isLoading
        }
        // Every emission pops this fragment off the parent back stack, whatever the value is.
        viewModel.isDirty.observe(viewLifecycleOwner) {
            parentFragmentManager.popBackStack()
        }

        binding.footer.acceptAll.setOnClickListener(AcceptAllClickListener(fragment = this@AdPrefsFragment))
        binding.footer.confirm.setOnClickListener(ConfirmClickListener(fragment = this@AdPrefsFragment))
    }

    companion object

}
