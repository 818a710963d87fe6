/*
 * Exposes the fragment from an OwnerProvider as a ViewModelStoreOwner, delegating each call to it.
 */
package adpreferences

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(val provider: OwnerProvider) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return provider.invoke()
    }
}
