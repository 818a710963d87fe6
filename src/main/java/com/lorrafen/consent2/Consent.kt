package com.lorrafen.consent2

import android.content.Context
import com.lorrafen.Singleton
import com.lorrafen.abtest.AbTestManager
import com.lorrafen.analytics.Analytics
import com.lorrafen.analytics.provider.CommonInfoProvider
import com.lorrafen.consent2.analytics.provider.ConsentInfoProvider
import com.lorrafen.consent2.applies.AppliesProvider
import com.lorrafen.consent2.di.AnalyticsComponent
import com.lorrafen.consent2.di.ConsentComponent
import com.lorrafen.consent2.lat.LatProvider
import com.lorrafen.consent2.ui.base.navigation.NavigatorHolder
import com.lorrafen.consent2.ui.base.navigation.ProxyBufferedNavigatorImpl
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.lorrafen.consent2.ui.consent.navigation.ConsentNavigationLoggerImpl
import com.lorrafen.consent2.ui.consent.navigation.ConsentNavigator
import com.lorrafen.consent2.ui.consent.navigation.ConsentNavigatorExt
import com.lorrafen.consent2.ui.consent.navigation.ConsentNavigatorImpl
import com.lorrafen.consent2.utils.ResourceProvider
import com.lorrafen.extensions.isActivityDead
import com.lorrafen.identification.Identification
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.utils.ModuleHolder
import com.lorrafen.web.ConnectionManager
import com.lorrafen.web.utils.DeviceInfo
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * Consent
 *
 * `Consent` is a module that provides setting, storing and processing of user's consent.
 * Additionally, it handles user's region defining. It provides settings of consent by gdpr,
 * ccpa and easy settings. The result of actions with Consent module can be received by subscribing to accepted consent stream - [Consent.asConsentObservable]. It fires `true` if user provided consent and `false` if hasn't provided consent.
 */
@Singleton
class Consent private constructor(applicationContext: Context) : ConsentApi {

    /**
     * Must stay the first property: the navigation section below reads analyticsComponent, which
     * delegates to this component, so moving it later leaves it unset during construction.
     */
    private val component = ConsentComponent(
        context = applicationContext,
        consent = this,
        connectionManager = ConnectionManager.getInstance(applicationContext),
        identification = Identification.getInstance(),
        applicationTracker = Lifecycle.asApplicationTracker(),
        activityTracker = Lifecycle.asActivityTracker(),
        sessionTracker = Lifecycle.asSessionTracker(),
        analytics = Analytics.getInstance(),
        abTestApi = AbTestManager.getInstance(),
        deviceInfo = DeviceInfo(applicationContext)
    )

    /** start: navigation section */
    private val proxyBufferedNavigator = ProxyBufferedNavigatorImpl()
    /**
     * The holder and the navigator share this one instance, so commands from consentNavigatorExt
     * pass through the same object the holder exposes.
     */
    internal val navigatorHolder: NavigatorHolder = proxyBufferedNavigator
    internal val consentNavigatorExt: ConsentNavigatorExt = ConsentNavigatorImpl(
        navigator = proxyBufferedNavigator,
        logger = ConsentNavigationLoggerImpl(
            consentInfoProvider = CommonInfoProvider(
                setOf(
                    // These providers are taken from the analytics component
                    analyticsComponent.latStateProvider,
                    analyticsComponent.regionStateProvider
                )
            ),
            analytics = Analytics.getInstance()
        )
    )
    /**
     * The same object as consentNavigatorExt, exposed under the narrower ConsentNavigator type.
     */
    internal val consentNavigator: ConsentNavigator = consentNavigatorExt
    /** end: navigation section */

    /** start: logic section */
    private val activityTracker: ActivityTracker = Lifecycle.asActivityTracker()

    /**
     * These getters read from component on every access and hold no copy of their own.
     */
    internal val analyticsComponent: AnalyticsComponent
        get() = component.analyticsComponent

    internal val appliesProvider: AppliesProvider
        get() = component.appliesProvider

    internal val consentManager: ConsentManager
        get() = component.consentManager

    internal val resourceProvider: ResourceProvider
        get() = component.resourceProvider

    override val consentInfoProvider: ConsentInfoProvider
        get() = analyticsComponent.consentInfoProvider

    override val consentObservable: Observable<Boolean>
        get() = component.consentManager.consentObservable

    override val adsConsentObservable: Observable<ConsentAds>
        get() = component.consentManager.adsConsentObservable

    override val latProvider: LatProvider
        get() = component.latProvider

    /**
     * With no foreground activity, or one that is finishing or destroyed, the call returns
     * silently; nothing is queued for a later activity.
     */
    override fun showTerms() {
        activityTracker.foregroundActivity?.let {
            if (!it.isActivityDead()) {
                ConsentActivity.showTerms(it)
            }
        }
    }

    override fun showPrivacyPolicy() {
        activityTracker.foregroundActivity?.let {
            if (!it.isActivityDead()) {
                ConsentActivity.showPrivacyPolicy(it)
            }
        }
    }

    override fun showPrivacySettings() {
        activityTracker.foregroundActivity?.let {
            if (!it.isActivityDead()) {
                ConsentActivity.showPrivacySettings(it)
            }
        }
    }

    /**
     * Internal counterpart of the public show methods, with the same guard on the foreground
     * activity.
     */
    internal fun showUpdate() {
        activityTracker.foregroundActivity?.let {
            if (!it.isActivityDead()) {
                ConsentActivity.showUpdate(it)
            }
        }
    }

    // Opens global support form
    internal val openSupportSubject: Subject<Unit> = PublishSubject.create()

    /**
     * The subject is exposed only as an Observable, so outside callers cannot emit. Being a
     * PublishSubject, it replays nothing, and subscribers only see requests made after they
     * subscribe.
     */
    override val openSupportObservable: Observable<Unit>
        get() = openSupportSubject
    /** end: logic section  */

    companion object : ModuleHolder<Consent, Context>(::Consent) {

        /**
         * @return Current instance of [Consent].
         *
         * @throws IllegalStateException if [Consent] isn't initialized.
         */
        @JvmStatic
        override fun getInstance(): Consent = super.getInstance()

        /**
         * @return [Observable] with current user consent settings.
         * Emits`TRUE` if the user has accepted the particular rules
         * or has already accepted it earlier. Emits `FALSE` if the user has
         * clicked on the `disagree` or `close` button or when the network or
         * popup errors occur.
         */
        @JvmStatic
        fun asConsentObservable(): Observable<Boolean> = getInstance().consentObservable
    }
}
