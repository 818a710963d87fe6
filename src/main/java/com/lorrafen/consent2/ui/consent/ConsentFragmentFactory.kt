package com.lorrafen.consent2.ui.consent

import android.app.ActivityManager
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import ab.ConsentAnalyticsLogger
import bb.ConsentRepository
import com.lorrafen.consent2.ui.adpreferences.partners.PartnersFragment
import com.lorrafen.consent2.ui.adpreferences.partners.PartnersViewModelFactory
import com.lorrafen.consent2.ui.adpreferences.purposelearnmore.PurposeLearnMoreFragment
import com.lorrafen.consent2.ui.adpreferences.purposelearnmore.PurposeLearnMoreViewModelFactory
import com.lorrafen.consent2.ui.adpreferences.purposes.PurposesFragment
import com.lorrafen.consent2.ui.adpreferences.purposes.PurposesViewModelFactory
import com.lorrafen.consent2.ui.browser.BrowserFragment
import com.lorrafen.consent2.ui.consentrequest.ads.ConsentAdsFragment
import com.lorrafen.consent2.ui.consentrequest.ads.ConsentAdsViewModelFactory
import com.lorrafen.consent2.ui.consentrequest.easy.ConsentEasyFragment
import com.lorrafen.consent2.ui.consentrequest.easy.ConsentEasyViewModelFactory
import com.lorrafen.consent2.ui.consentrequest.options.ConsentEasyOptionsFragment
import com.lorrafen.consent2.ui.consentrequest.options.ConsentEasyOptionsViewModelFactory
import com.lorrafen.consent2.ui.privacysettings.PrivacySettingsFragment
import com.lorrafen.consent2.ui.privacysettings.PrivacySettingsViewModelFactory
import db.PrivacyAnalytics
import e7.Analytics
import eb.DeviceInfo
import fb.PrivacyRepository
import hb.AnimationsHelper
import i8.PurposeList
import jd.Identification
import ma.AdPrefsLogger
import ma.AdPrefsLoggerImpl
import oa.PurposeRepository
import at.PurposesConfigProvider
import t9.ConsentComponent
import wa.BrowserNavigatorImpl

/**
 * Builds consent screens that take constructor arguments, which the default FragmentFactory cannot
 * supply. Fragments recreated from saved state also come back through instantiate.
 */
internal class ConsentFragmentFactory(
    private val context: Context,
    private val activityManager: ActivityManager,
    val consent: ConsentComponent,
    private val analytics: Analytics,
    private val identification: Identification
) : FragmentFactory() {

    /**
     * One logger instance is shared by the purposes and partners screens. The consent request
     * screens each get a new ConsentAnalyticsLogger instead.
     */
    private val adPrefsLogger: AdPrefsLogger = AdPrefsLoggerImpl(analytics, consent.settings())

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        // Matched on the fully qualified class name, so moving or renaming a fragment class keeps
        // this mapping valid. Names not listed fall through to the default no-argument path.
        return when (className) {
            // The lambda receives the fragment being created. Each view-model factory gets its own
            // ConsentRepository, but all of them wrap the same consent.dataSource.
            ConsentAdsFragment::class.java.name -> ConsentAdsFragment { fragment ->
                ConsentAdsViewModelFactory(
                    fragment,
                    ConsentRepository(consent.dataSource),
                    consent.dependencies.consentManager,
                    ConsentAnalyticsLogger(analytics, consent.settings()),
                    consent.dependencies.resourceProvider
                )
            }
            ConsentEasyFragment::class.java.name -> ConsentEasyFragment { fragment ->
                ConsentEasyViewModelFactory(
                    fragment,
                    ConsentRepository(consent.dataSource),
                    consent.dependencies.consentManager,
                    ConsentAnalyticsLogger(analytics, consent.settings()),
                    consent.dependencies.resourceProvider
                )
            }
            ConsentEasyOptionsFragment::class.java.name -> ConsentEasyOptionsFragment { fragment ->
                ConsentEasyOptionsViewModelFactory(
                    fragment,
                    ConsentRepository(consent.dataSource),
                    consent.dependencies.consentManager,
                    ConsentAnalyticsLogger(analytics, consent.settings()),
                    consent.dependencies.resourceProvider
                )
            }
            // Built directly from constructor arguments, with no view-model factory lambda.
            BrowserFragment::class.java.name -> BrowserFragment(
                BrowserNavigatorImpl(consent.dataSource),
                consent.dependencies.resourceProvider,
                AnimationsHelper(context)
            )
            // The lambda ignores its fragment argument. PrivacyActions receives this factory
            // itself. The purpose list is always the four purposes, in order one to four.
            PrivacySettingsFragment::class.java.name -> PrivacySettingsFragment(
                { _ ->
                    PrivacySettingsViewModelFactory(
                        context = context,
                        identification = identification,
                        consentManager = consent.dependencies.consentManager,
                        actions = PrivacyActions(this),
                        privacyRepository = PrivacyRepository(consent.dataSource),
                        analytics = PrivacyAnalytics(
                            analytics,
                            PurposeList(purposes = listOf(
                                consent.dependencies.purposes.purposeOne,
                                consent.dependencies.purposes.purposeTwo,
                                consent.dependencies.purposes.purposeThree,
                                consent.dependencies.purposes.purposeFour
                            ))
                        ),
                        config = consent.dependencies.config,
                        resourceProvider = consent.dependencies.resourceProvider,
                        deviceInfo = DeviceInfo(activityManager)
                    )
                },
                AnimationsHelper(context)
            )
            // Passes the shared adPrefsLogger, so events from this screen and from the partners
            // screen go through the same instance.
            PurposesFragment::class.java.name -> PurposesFragment { fragment ->
                PurposesViewModelFactory(
                    fragment,
                    consent.dependencies.consentManager,
                    PurposeRepository(consent.dataSource),
                    PurposesConfigProvider(),
                    adPrefsLogger
                )
            }
            // Unlike the other screens, this view-model factory is built eagerly, when the
            // fragment is instantiated, not inside a lambda.
            PartnersFragment::class.java.name -> PartnersFragment(
                PartnersViewModelFactory(
                    repository = PurposeRepository(consent.dataSource),
                    consentManager = consent.dependencies.consentManager,
                    resourceProvider = consent.dependencies.resourceProvider,
                    adPrefsLogger = adPrefsLogger
                )
            )
            // fragment.purposeData is read when the lambda runs, so that data must already be
            // available on the fragment by then.
            PurposeLearnMoreFragment::class.java.name -> PurposeLearnMoreFragment { fragment ->
                PurposeLearnMoreViewModelFactory(
                    PurposeRepository(consent.dataSource), fragment.purposeData
                )
            }
            else -> super.instantiate(classLoader, className)
        }
    }
}
