/*
 * Binds an already inflated fragment view to its generated binding class for the viewBinding
 * delegate.
 */
package consent.ui.block

import android.view.View
import databinding.EbConsentBlockAppFragmentBinding

internal object BlockBindingFunction : (View) -> EbConsentBlockAppFragmentBinding {
    override fun invoke(view: View): EbConsentBlockAppFragmentBinding =
        EbConsentBlockAppFragmentBinding.bind(view)
}
