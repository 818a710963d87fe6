/*
 * Creates the consent screens whose constructors take arguments. instantiate matches the requested
 * class name against each known fragment class and builds that fragment with its dependencies,
 * which come from the ConsentManager (flow alias, settings, components), hostInfo and the ad
 * preferences cache. Several screens get a lambda or small function object instead of a finished
 * view-model factory, so that factory is built later for each fragment instance, from the fragment
 * passed in. Class names not listed here go to the default FragmentFactory.
 */
package consent.ui.flow

import android.app.ActivityManager
import android.content.Context
import androidx.compose.foundation.text.selection.p0_2
import androidx.compose.foundation.text.selection.r0_2
import androidx.compose.foundation.text.selection.u0_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import adpreferences.AdPrefsFragment
import adprefs.AdPreferencesCache
import animations.AnimationsHelper
import app.consent.ui.PartnersArguments
import app.consent3.ConsentManager
import appinfo.HostInfo
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.ui.adpreferences.partners.PartnersFragment
import consent.ui.block.BlockAppFragment
import norretix.NorreTixFragment
import details.DetailsFragment
import details.DetailsViewModelFactory
import factories.AdPrefsFactoryLambda
import factories.BlockAppFactoryLambda
import info.InfoFragment
import infomodel.InfoViewModelFactory
import navigation.ScreenNavigator
import partners.PartnersSource
import partnersview.PartnersView
import prefs.Preferences
import purpose.PurposeFragment
import purpose.PurposeViewModelFactory
import screendeps.ScreenDependencies
import settings.SettingsFragment
import start.StartFragment
import summary.SummaryFragment

/**
 * Fragment factory that provide all special non empty constructor fragments for consent sdk.
 */
internal class ConsentFragmentFactory(
    val context: Context,
    val activityManager: ActivityManager,
    val consent: ConsentManager,
    val hostInfo: HostInfo,
    @Suppress("unused") val preferences: Preferences,
    val adPrefsCache: AdPreferencesCache,
) : FragmentFactory() {

    /**
     * Built once when this factory is created, so every PartnersFragment it creates shares the
     * same source.
     */
    val partnersSource = PartnersSource(consent.settings, hostInfo)

    /**
     * Matching is exact on the fully qualified name, so a subclass of a listed fragment is not
     * matched here and falls through to super.
     */
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        return when (className) {
            // Kind 0 makes FragmentProviderLambda build a StartViewModelFactory for the fragment
            // passed to it.
            StartFragment::class.java.name -> StartFragment(FragmentProviderLambda(this, 0))

            SettingsFragment::class.java.name -> SettingsFragment(p0_2(this, 2))

            // Each call builds a new ScreenNavigator and ScreenDependencies, all from the same
            // flow alias and settings.
            DetailsFragment::class.java.name -> DetailsFragment { fragment ->
                DetailsViewModelFactory(
                    fragment,
                    ScreenNavigator(consent.consentFlowAlias),
                    consent.components.sessionCoordinator,
                    ScreenDependencies(consent.settings, hostInfo),
                    consent.components.stopAppManager
                )
            }

            // Unlike most screens here, InfoFragment gets finished objects, including a new
            // AnimationsHelper for each fragment.
            InfoFragment::class.java.name -> InfoFragment(
                InfoViewModelFactory(consent.consentFlowAlias),
                consent.components.stopAppManager,
                AnimationsHelper(context),
            )

            SummaryFragment::class.java.name -> SummaryFragment(
                r0_2(this, 1),
                AnimationsHelper(context)
            )

            AdPrefsFragment::class.java.name -> AdPrefsFragment(AdPrefsFactoryLambda(this, 1))

            // The PartnersView is new for each fragment, but partnersSource and adPrefsCache are
            // shared across them.
            PartnersFragment::class.java.name -> PartnersFragment(
                PartnersArguments(
                    PartnersView(consent.consentFlowAlias),
                    consent.components.stopAppManager,
                    partnersSource,
                    adPrefsCache,
                )
            )

            // The PurposeData is read only when the lambda runs. requireArguments throws if the
            // fragment has no arguments, and !! throws if "KEY_PURPOSE_DATA" is absent, so the
            // caller must set that argument.
            PurposeFragment::class.java.name -> PurposeFragment { fragment ->
                PurposeViewModelFactory(
                    adPrefsCache,
                    PartnersView(consent.consentFlowAlias),
                    fragment.requireArguments().getParcelable<PurposeData>("KEY_PURPOSE_DATA")!!,
                    consent.components.stopAppManager
                )
            }

            BlockAppFragment::class.java.name -> BlockAppFragment(BlockAppFactoryLambda(this, 1))

            NorreTixFragment::class.java.name -> NorreTixFragment(u0_2(this, 1))

            else -> super.instantiate(classLoader, className)
        }
    }
}
