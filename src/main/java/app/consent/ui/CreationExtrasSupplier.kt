/*
 * Supplies the creation extras of a lazily resolved owner, resolving it only when invoked; an
 * owner without a default factory yields empty extras.
 */
package app.consent.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasSupplier(
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        val defaultViewModelCreationExtras = (lazyOwner.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras

        return defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
