/*
 * Returns the wrapped supplier's result cast to an owner, which suits only kind 0, whose result is
 * the fragment.
 */
package app.consent.ui

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerSupplier(
    private val provider: FragmentViewModelSupplier
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return provider.invoke() as ViewModelStoreOwner
    }
}
