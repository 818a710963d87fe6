/*
 * Builds NorreTixViewModel instances for the fragment, giving each the saved-state handle from
 * AbstractSavedStateViewModelFactory plus the dependencies and open mode held here. Because
 * default args are null, the handle is seeded only from saved state.
 */
package norretix

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.consent3.ConsentManager3
import app.consent.gdpr.GdprEventSender
import navigation.ConsentNavigator
import resources.ResourceProvider

@Suppress("UNCHECKED_CAST")
internal class ViewModelFactory(

  owner: NorreTixFragment,

  private val navigator: ConsentNavigator,
  private val consentManager: ConsentManager3,
  private val consentLogger: GdprEventSender,
  private val resourceProvider: ResourceProvider,
  private val openMode: OpenMode

) : AbstractSavedStateViewModelFactory(owner, null) {

  /**
   * modelClass must be NorreTixViewModel or a supertype of it. Every instance shares this
   * factory's openMode and dependencies.
   */
  override fun <T : ViewModel> create(
    key: String, modelClass: Class<T>, handle: SavedStateHandle
  ): T {
    // isAssignableFrom accepts the view model class or any supertype, such as ViewModel itself. An
    // unrelated class falls through to the exception.
    if (modelClass.isAssignableFrom(NorreTixViewModel::class.java)) {
      return NorreTixViewModel(
        navigator,
        consentManager,
        consentLogger,
        resourceProvider,
        handle,
        openMode
      ) as T
    }
    throw IllegalArgumentException("Unknown ViewModel class")
  }
}
