/*
 * Shows a blocking screen with the app's icon and a support button. It wipes the app's own data
 * each time the screen resumes, and asks its view model to refresh consent when the screen stops.
 * The view model is built lazily from the ConsentConfig given to the constructor, so its resource
 * provider, brand, repository, store and timer all come from that one object.
 */
package consent.ui.block

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ui.insets.TransitionHelper
import app.wipe.AppDataWiper
import base.BaseViewModel
import base.BaseViewModelFragment
import com.lorrafen.brain.test.easy.game.R
import configuration.ConsentConfig
import kotlinx.coroutines.launch
import viewbinding.viewBinding

internal class BlockAppFragment(private val config: ConsentConfig) :
    BaseViewModelFragment(R.layout.eb_consent_block_app_fragment) {

    /**
     * Built by the factory on first access and scoped to this fragment, so the same instance
     * survives view recreation.
     */
    private val viewModel by viewModels<BlockAppViewModel> {
        BlockAppViewModelFactory(
            config.resourceProvider,
            config.brand,
            repository = config.repository,
            store = config.store,
            timer = config.timer
        )
    }

    private val binding by viewBinding(BlockBindingFunction)

    override fun getViewModel(): BaseViewModel<*> = viewModel

    override fun onResume() {
        super.onResume()

        // Launched on every resume rather than once, so coming back to this screen triggers the
        // wipe again.
        lifecycleScope.launch {
            AppDataWiper.wipeApp(
                activity = requireActivity(),
                wipeSelf = true,
                confirm = true
            )
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen hands over to the view model, which may start the consent refresh
        // timer.
        viewModel.refreshConsent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity()
        TransitionHelper.applyInsets(activity, null)

        // A missing application icon is ignored.
        runCatching {
            val context = requireContext()

            val appIcon = context.packageManager.getApplicationIcon(context.packageName)
            binding.icon.setImageDrawable(appIcon)
        }

        // The support action is delegated to the callback held by the config.
        binding.button.setOnClickListener {
            config.onContactSupportClick()
        }
    }

    companion object
}
