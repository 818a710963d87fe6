/*
 * Supplies the view model store of a lazily resolved owner, resolving that owner only when
 * invoked.
 */
package app.consent.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreSupplier(
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return lazyOwner.value.viewModelStore
    }
}
