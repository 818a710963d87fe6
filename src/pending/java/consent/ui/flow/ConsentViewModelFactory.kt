/*
 * Creates the ConsentViewModel from the manager's consent flow, its session coordinator and
 * stop-app manager, plus the dependencies and ad preferences given here.
 */
package consent.ui.flow

import adprefs.AdPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.consent3.ConsentManager
import com.lorrafen.consent2.ui.consent.ConsentViewModel

/**
 * [ViewModelProvider.Factory] to specify how the [ConsentViewModel] should be created.
 */
internal class ConsentViewModelFactory(
    val consent: ConsentManager,
    val dependencies: ConsentDependencies,
    val adPrefs: AdPreferences
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The test passes when ConsentViewModel can be assigned to the requested class. Requesting
        // ViewModel::class.java therefore also returns a ConsentViewModel.
        if (modelClass.isAssignableFrom(ConsentViewModel::class.java)) {
            return ConsentViewModel(
                consent.consentFlow,
                dependencies,
                consent.components.sessionCoordinator,
                consent.components.stopAppManager,
                adPrefs,
            ) as T
        }
        // Every other requested class fails here instead of getting a fallback instance.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
