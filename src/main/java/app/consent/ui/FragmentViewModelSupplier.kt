package app.consent.ui

import androidx.lifecycle.ViewModelStoreOwner
import com.lorrafen.consent2.ui.adpreferences.partners.PartnersFragment

class FragmentViewModelSupplier(
    private val owner: Any,
    private val kind: Int
) : () -> Any {

    // Kind 0 supplies the fragment itself, any other kind the store of the lazily resolved owner
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        return when (kind) {
            // A mismatched owner and kind fails with ClassCastException when invoked, not at
            // construction.
            0 -> owner as PartnersFragment
            else -> (owner as Lazy<ViewModelStoreOwner>).value.viewModelStore
        }
    }
}
