/*
 * One function object does two unrelated jobs, chosen by kind, and owner is cast to match that
 * kind. A wrong pairing throws ClassCastException.
 */
package consent.ui.flow

import androidx.fragment.app.Fragment
import app.consent.sync.SyncManager
import navigation.ScreenNavigator
import screendeps.ScreenDependencies
import start.StartViewModelFactory

internal class FragmentProviderLambda(val owner: Any, val kind: Int) : Function1<Any, Any> {
    /**
     * Kind 0 needs a ConsentFragmentFactory owner and a Fragment argument. Any other kind ignores
     * the argument and returns true when ePrivacy consent is not accepted.
     */
    override fun invoke(argument: Any): Any = when (kind) {
        0 -> {
            val owner = owner as ConsentFragmentFactory
            val consent = owner.consent
            StartViewModelFactory(
                argument as Fragment,
                ScreenNavigator(consent.consentFlowAlias),
                consent.components.sessionCoordinator,
                ScreenDependencies(consent.settings, owner.hostInfo),
                consent.components.stopAppManager
            )
        }

        else -> !(owner as SyncManager).consentModule.ePrivacyConsent.isAccepted()
    }
}
