/*
 * Builds BlockAppViewModel from the dependencies it is given, so the fragment can pass constructor
 * arguments through the viewModels delegate.
 */
package consent.ui.block

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.wipe.ConsentStore
import app.wipe.Timer
import data.ConsentRepository
import resource.ResourceProvider

/**
 * Provide ViewModelFactory for BlockAppViewModel.
 */
internal class BlockAppViewModelFactory(
    private val resourceProvider: ResourceProvider,
    private val brand: ConsentBrand,
    private val repository: ConsentRepository,
    private val store: ConsentStore,
    private val timer: Timer
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class fails with IllegalArgumentException, so the unchecked cast
        // below only runs for a class that BlockAppViewModel can be assigned to.
        require(modelClass.isAssignableFrom(BlockAppViewModel::class.java)) {
            "Unknown ViewModel class"
        }
        return BlockAppViewModel(resourceProvider, brand, repository, store, timer) as T
    }
}
