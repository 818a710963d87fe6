/*
 * Supplies the consent screens' fragments with their dependencies by matching the requested class
 * name and building each fragment with a view model factory or with a lambda that returns one. The
 * dependencies come from the shared Consent object (consent manager, navigator, resource provider,
 * analytics component) and from the context, activity manager, analytics and identification passed
 * in. Each instantiate call builds fresh navigators and helpers. The ad-preferences logger is the
 * exception, because it is held in a field. Class names that are not matched fall back to
 * FragmentFactory's default reflective creation.
 */
package com.lorrafen.consent2.ui.consent

import android.app.ActivityManager
import cleanup.ApplicationCleanupManager
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.lorrafen.analytics.Analytics
import com.lorrafen.consent2.Consent
import com.lorrafen.consent2.ui.adpreferences.analytics.AdPrefsLogger
import com.lorrafen.consent2.ui.adpreferences.analytics.AdPrefsLoggerImpl
import com.lorrafen.consent2.ui.adpreferences.navigation.AdPrefsNavigator
import com.lorrafen.consent2.ui.adpreferences.partners.PartnersFragment
import com.lorrafen.consent2.ui.adpreferences.partners.PartnersViewModelFactory
import com.lorrafen.consent2.ui.adpreferences.purposelearnmore.PurposeLearnMoreFragment
import com.lorrafen.consent2.ui.adpreferences.purposelearnmore.PurposeLearnMoreViewModelFactory
import com.lorrafen.consent2.ui.adpreferences.purposes.PurposesFragment
import com.lorrafen.consent2.ui.adpreferences.purposes.PurposesUiConfigImpl
import com.lorrafen.consent2.ui.adpreferences.purposes.PurposesViewModelFactory
import com.lorrafen.consent2.ui.browser.BrowserFragment
import com.lorrafen.consent2.ui.browser.navigation.BrowserNavigatorImpl
import com.lorrafen.consent2.ui.consentrequest.ConsentRequestEasyKitFragment
import com.lorrafen.consent2.ui.consentrequest.ConsentRequestNativeFragment
import com.lorrafen.consent2.ui.consentrequest.ConsentRequestViewModelFactory
import com.lorrafen.consent2.ui.consentrequest.analytics.ConsentRequestLoggerImpl
import com.lorrafen.consent2.ui.consentrequest.navigation.ConsentRequestNavigatorImpl
import com.lorrafen.consent2.ui.privacysettings.PrivacySettingsFragment
import com.lorrafen.consent2.ui.privacysettings.PrivacySettingsViewModelFactory
import com.lorrafen.consent2.ui.privacysettings.analytics.PrivacySettingsLoggerImpl
import com.lorrafen.consent2.ui.privacysettings.navigation.PrivacySettingsNavigatorImpl
import com.lorrafen.consent2.ui.utils.AnimationsHelper
import com.lorrafen.identification.Identification

/**
 * consent is a public property, unlike the other constructor parameters, so code holding the
 * factory can read it.
 */
internal class ConsentFragmentFactory(
    private val context: Context,
    private val activityManager: ActivityManager,
    val consent: Consent,
    private val analytics: Analytics,
    private val identification: Identification
) : FragmentFactory() {

    /**
     * One logger instance is shared by the purposes and partners screens. The consent request
     * screens each get a new ConsentRequestLoggerImpl instead.
     */
    private val adPrefsLogger: AdPrefsLogger =
        AdPrefsLoggerImpl(consent.analyticsComponent.consentInfoProvider, analytics)

    /**
     * The fragment manager calls this with a fully qualified class name, including when it
     * recreates fragments after a configuration change or a process restore. Each branch therefore
     * matches the exact java name of its fragment class.
     */
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        return when (className) {
            // The lambda receives the fragment being created; both request variants share one
            // view model type.
            ConsentRequestNativeFragment::class.java.name -> ConsentRequestNativeFragment { fragment ->
                consentRequestViewModelFactory(fragment)
            }
            ConsentRequestEasyKitFragment::class.java.name -> ConsentRequestEasyKitFragment { fragment ->
                consentRequestViewModelFactory(fragment)
            }
            // Unlike the other branches, the browser fragment gets its navigator, resource
            // provider and animation helper directly, and no view model factory is built here.
            BrowserFragment::class.java.name -> BrowserFragment(
                BrowserNavigatorImpl(consent.consentNavigator),
                consent.resourceProvider,
                AnimationsHelper(context)
            )
            // The lambda ignores its fragment argument.
            PrivacySettingsFragment::class.java.name -> PrivacySettingsFragment(
                { _ ->
                    PrivacySettingsViewModelFactory(
                        context = context,
                        identification = identification,
                        consentManager = consent.consentManager,
                        openSupportAction = { consent.openSupportSubject.onNext(Unit) },
                        navigator = PrivacySettingsNavigatorImpl(consent.consentNavigator),
                        logger = PrivacySettingsLoggerImpl(consent.analyticsComponent.consentInfoProvider, analytics),
                        appliesProvider = consent.appliesProvider,
                        resourceProvider = consent.resourceProvider,
                        applicationCleanupManager = ApplicationCleanupManager(activityManager)
                    )
                },
                AnimationsHelper(context)
            )
            // The lambda passes the fragment itself into PurposesViewModelFactory, together with a
            // fresh AdPrefsNavigator and a new PurposesUiConfigImpl for each call.
            PurposesFragment::class.java.name -> PurposesFragment { fragment ->
                PurposesViewModelFactory(
                    fragment,
                    consent.consentManager,
                    AdPrefsNavigator(consent.consentNavigator),
                    PurposesUiConfigImpl(),
                    adPrefsLogger
                )
            }
            // Here the view model factory is built eagerly when the fragment is created, not
            // deferred through a lambda, so it receives no fragment argument.
            PartnersFragment::class.java.name -> PartnersFragment(
                PartnersViewModelFactory(
                    consentManager = consent.consentManager,
                    navigator = AdPrefsNavigator(consent.consentNavigator),
                    resourceProvider = consent.resourceProvider,
                    adPrefsLogger = adPrefsLogger
                )
            )
            // purposeData is read from the fragment when the fragment invokes the lambda, not when
            // instantiate runs.
            PurposeLearnMoreFragment::class.java.name -> PurposeLearnMoreFragment { fragment ->
                PurposeLearnMoreViewModelFactory(
                    AdPrefsNavigator(consent.consentNavigator), fragment.purposeData
                )
            }
            else -> super.instantiate(classLoader, className)
        }
    }

    /**
     * Used by both request fragment branches; the fragment is forwarded to
     * ConsentRequestViewModelFactory along with the navigator, consent manager, logger and
     * resource provider.
     */
    private fun consentRequestViewModelFactory(fragment: Fragment) = ConsentRequestViewModelFactory(
        fragment,
        ConsentRequestNavigatorImpl(consent.consentNavigator),
        consent.consentManager,
        ConsentRequestLoggerImpl(consent.analyticsComponent.consentInfoProvider, analytics),
        consent.resourceProvider
    )
}
