/*
 * Exposes the consent SDK to Unity as static JVM methods named for the calling side. Once init
 * subscribes, each consent value from consentObservable is stored in consentGranted, and
 * HasConsent reads that flag. The Show methods open a ConsentActivity screen on the foreground
 * activity and do nothing when there is none or it is dead. Data deletion is a round trip:
 * subscribeOnDeleteUserData installs a handler that sends EDeleteUserData to Unity and returns a
 * CompletableSubject, which stays pending until Unity calls DeleteUserDataFinished.
 */
package com.lorrafen.consent2.unity

import com.lorrafen.analytics.event.Event
import com.lorrafen.consent2.Consent
import com.lorrafen.consent2.applies.Region
import com.lorrafen.consent2.log.ConsentLog
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.lorrafen.extensions.isActivityDead
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.unity.UnityMessage
import com.lorrafen.unity.UnitySchedulers
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.CompletableSubject
import java.util.concurrent.atomic.AtomicBoolean
import userdata.DeleteUserDataHandler

public object ConsentPlugin {
    @JvmField
    public val consentSdk: Consent = Consent.getInstance()
    /**
     * Holds only the latest deletion request, so a new request replaces it and
     * DeleteUserDataFinished completes only that one.
     */
    @JvmField
    public var deleteUserDataCallback: CompletableSubject? = null
    /**
     * Set once by subscribeOnConsentChanges and never reset, so its subscription is made at most
     * once per process.
     */
    @JvmField
    public val consentSubscribed = AtomicBoolean()
    /**
     * Written on the Unity scheduler thread; the atomic lets HasConsent see the latest write.
     */
    @JvmField
    public val consentGranted = AtomicBoolean()

    /**
     * Exported as ConsentInit. The Disposable from subscribeBy is discarded, so the subscription
     * lasts as long as the stream, and each call adds another one.
     */
    @Suppress("PublicApiImplicitType", "unused")
    @JvmStatic
    @JvmName("ConsentInit")
    public fun init() {
        // Each consent value is kept for HasConsent; stream errors go to the logger.
        consentSdk.consentObservable
            .observeOn(UnitySchedulers.single())
            .subscribeBy(
                onError = { ConsentLog.e("Error received in stream EConsent", it) },
                onNext = { consentGranted.set(it) }
            )
        // At the game's start, before consent has been asked for once, the consent flow is shown.
        if (!consentSdk.consentManager.isInitialCheckPassed) {
            val activity = Lifecycle.asActivityTracker().foregroundActivity
            // With no live foreground activity, this call does not show the consent flow.
            if (activity != null && !activity.isActivityDead()) {
                ConsentActivity.showConsent(activity)
            }
        }
    }

    @Suppress("PublicApiImplicitType", "unused")
    @JvmStatic
    public fun GetApplies(): Int {
        // Returns the Region's value property, not its ordinal.
        return consentSdk.appliesProvider.region.value
    }

    @Suppress("PublicApiImplicitType", "unused")
    @JvmStatic
    public fun HasConsent(): Boolean {
        // False until init has received the first consent value.
        return consentGranted.get()
    }

    @Suppress("PublicApiImplicitType", "unused")
    @JvmStatic
    public fun IsPrivacyPreferencesAvailable(): Boolean {
        // Availability follows the GDPR manager's applies flag, not the region that GetApplies
        // reports.
        return consentSdk.consentManager.gdprManager.applies
    }

    @Suppress("PublicApiImplicitType", "unused")
    @JvmStatic
    public fun SendEventWithConsentParams(eventName: String) {
        val builder = Event.Builder(eventName.toString())
        // Consent fields are attached to the builder before build, so the sent event carries the
        // consent state at send time.
        consentSdk.consentInfoProvider.attachToEvent(builder)
        val event = builder.build()
        event.send()
    }

    @Suppress("PublicApiImplicitType")
    @JvmStatic
    public fun ShowPrivacyPolicy() {
        val activity = Lifecycle.asActivityTracker().foregroundActivity
        if (activity == null || activity.isActivityDead()) {
            return
        }
        ConsentActivity.showPrivacyPolicy(activity)
    }

    @Suppress("PublicApiImplicitType", "unused")
    @JvmStatic
    public fun ShowPrivacyPreferences() {
        val activityTracker = Lifecycle.asActivityTracker()
        // The region's ordinal selects the preferences screen
        when (consentSdk.appliesProvider.region.ordinal) {
            // The EU region opens ads preferences; every other region opens the same screen as
            // ShowPrivacySettings.
            Region.EU.ordinal -> {
                val activity = activityTracker.foregroundActivity
                if (activity != null && !activity.isActivityDead()) {
                    ConsentActivity.showAdsPreferences(activity)
                }
            }
            else -> {
                val activity = activityTracker.foregroundActivity
                if (activity != null && !activity.isActivityDead()) {
                    ConsentActivity.showPrivacySettings(activity)
                }
            }
        }
    }

    @Suppress("PublicApiImplicitType", "unused")
    @JvmStatic
    public fun ShowPrivacySettings() {
        val activity = Lifecycle.asActivityTracker().foregroundActivity
        if (activity == null || activity.isActivityDead()) {
            return
        }
        ConsentActivity.showPrivacySettings(activity)
    }

    @Suppress("PublicApiImplicitType")
    @JvmStatic
    public fun ShowTerms() {
        val activity = Lifecycle.asActivityTracker().foregroundActivity
        if (activity == null || activity.isActivityDead()) {
            return
        }
        ConsentActivity.showTerms(activity)
    }

    @Suppress("PublicApiImplicitType", "unused")
    @JvmStatic
    @JvmName("SubscribeOnConsentChanges")
    public fun subscribeOnConsentChanges() {
        if (consentSubscribed.compareAndSet(false, true)) {
            // The filter drops false values, firstOrError takes the first true one, and
            // ignoreElement turns it into completion. For example, false, false, true completes on
            // the third value, so Unity gets at most one EConsent. If the stream ends without a
            // true value, onError receives NoSuchElementException.
            consentSdk.consentObservable.filter { it }.firstOrError().ignoreElement()
                .observeOn(UnitySchedulers.single())
                .subscribeBy(
                    onError = { ConsentLog.e("Error received in stream EConsent", it) },
                    // Each completion sends an EConsent event with consent set to true.
                    onComplete = { UnityMessage("EConsent").put("consent", true).send() }
                )
        }
    }

    @Suppress("PublicApiImplicitType", "unused")
    @JvmStatic
    @JvmName("SubscribeOnDeleteUserData")
    public fun subscribeOnDeleteUserData() {
        // Replaces any handler installed earlier on the consent manager.
        consentSdk.consentManager.deleteUserDataHandler = (object : DeleteUserDataHandler {
            override fun deleteUserData(): Completable {
                val subject = CompletableSubject.create()
                // The subject is stored before the message is sent, so a DeleteUserDataFinished
                // reply always finds the callback in place.
                deleteUserDataCallback = subject
                // The message is sent on the Unity scheduler thread, not on the thread that
                // requested deletion.
                Completable.fromAction { UnityMessage("EDeleteUserData").send() }
                    .subscribeOn(UnitySchedulers.single())
                    .subscribe()
                return subject
            }
        })
    }

    @Suppress("PublicApiImplicitType")
    @JvmStatic
    @JvmName("DeleteUserDataFinished")
    public fun deleteUserDataFinished() {
        // Does nothing if no deletion has been requested; a second call after completion has no
        // effect on a CompletableSubject.
        deleteUserDataCallback?.onComplete()
    }
}
