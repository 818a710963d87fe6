/*
 * Hosts the consent screen whose view model is built lazily with the factory passed to the
 * constructor. Both base accessors give the base class that same NorreTixViewModel instance.
 */
package norretix

import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import base.BaseFragment
import base.BaseFragmentViewModel
import common.BaseViewModel

internal class NorreTixFragment(
  factoryProvider: (NorreTixFragment) -> ViewModelProvider.Factory
) : BaseFragment() {

  private val ownerProducer by lazy(LazyThreadSafetyMode.NONE) {
    this as ViewModelStoreOwner
  }

  /**
   * The store and default creation extras come from this fragment itself. The factory lambda runs
   * only on first read, and only when the store does not already hold a view model.
   */
  private val viewModel by createViewModelLazy(
    viewModelClass = NorreTixViewModel::class,
    storeProducer = { ownerProducer.viewModelStore },
    extrasProducer = {
      val owner = ownerProducer
      (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
    },
    factoryProducer = {
      factoryProvider(this)
    }
  )

  override fun baseViewModel(): BaseViewModel = viewModel

  override fun fragmentViewModel(): BaseFragmentViewModel = viewModel

}
