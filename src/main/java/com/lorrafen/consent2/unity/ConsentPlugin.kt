package com.lorrafen.consent2.unity

import androidx.compose.foundation.gestures.h0_2
import androidx.compose.foundation.gestures.i0_2
import androidx.media3.extractor.mkv.c_2
import androidx.window.embedding.n0_2
import com.lorrafen.analytics.event.Event
import com.lorrafen.consent2.ui.consent.ConsentActivity
import app.consent3.ConsentManager
import consent.unity.events.ConsentEventHandler
import consent.unity.events.StreamErrorLogger
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.subjects.CompletableSubject
import java.util.concurrent.atomic.AtomicBoolean
import screen.ConsentScreen
import userdata.DeleteUserDataHandler
import utils.isFinishingOrDestroyed

/**
 * Static entry points for Unity. Streams are observed on the UnitySchedulers thread before their
 * callbacks run.
 */
public object ConsentPlugin {
    @JvmField
    public val consentSdk: ConsentManager = ConsentManager.getInstance()
    @JvmField
    public var deleteUserDataCallback: CompletableSubject? = null
    @JvmField
    public val consentSubscribed = AtomicBoolean()
    @JvmField
    public val consentGranted = AtomicBoolean()

    @Suppress("PublicApiImplicitType", "unused")
    @JvmStatic
    @JvmName("ConsentInit")
    public fun init() {
        // Pending consent results are forwarded to the event handler; stream errors go to the
        // logger.
        consentSdk.pendingResults
            .observeOn(UnitySchedulers.single())
            .subscribeBy(
                onError = StreamErrorLogger(0),
                onNext = ConsentEventHandler(0)
            )
        consentSdk.updateConsent()
            .observeOn(UnitySchedulers.single())
            .subscribeBy(onComplete = n0_2(1))
    }

    @Suppress("PublicApiImplicitType", "unused")
    @JvmStatic
    public fun GetApplies(): Int {
        // Returns the region's value field, not its ordinal as used in ShowPrivacyPreferences.
        return consentSdk.resolveRegion().value
    }

    @Suppress("PublicApiImplicitType", "unused")
    @JvmStatic
    public fun HasConsent(): Boolean {
        // False until consentGranted has been set elsewhere.
        return consentGranted.get()
    }

    @Suppress("PublicApiImplicitType", "unused")
    @JvmStatic
    public fun IsPrivacyPreferencesAvailable(): Boolean {
        return consentSdk.isUpdatePrivacyPreferencesEnabled
    }

    @Suppress("PublicApiImplicitType", "unused")
    @JvmStatic
    public fun SendEventWithConsentParams(eventName: String) {
        val builder = Event.Builder(eventName.toString(), 8, false, false)
        // Consent params are added before build so the sent event includes them.
        consentSdk.consentParams().addTo(builder)
        val event = builder.build()
        Event.send(event)
    }

    @Suppress("PublicApiImplicitType")
    @JvmStatic
    public fun ShowPrivacyPolicy() {
        val activity = consentSdk.activityTracker.currentActivity()
        // Does nothing when no activity is tracked or it is finishing or destroyed.
        if (activity == null || activity.isFinishingOrDestroyed()) {
            return
        }
        ConsentActivity.start(activity, ConsentScreen.PRIVACY_POLICY)
    }

    @Suppress("PublicApiImplicitType", "unused")
    @JvmStatic
    public fun ShowPrivacyPreferences() {
        val activityTracker = consentSdk.activityTracker
        // The region's ordinal selects the preferences screen
        when (consentSdk.resolveRegion().ordinal) {
            1 -> {
                val activity = activityTracker.currentActivity()
                if (activity != null && !activity.isFinishingOrDestroyed()) {
                    ConsentActivity.start(activity, ConsentScreen.AD_PREFS)
                }
            }
            4 -> {
                val activity = activityTracker.currentActivity()
                if (activity != null && !activity.isFinishingOrDestroyed()) {
                    ConsentActivity.start(activity, ConsentScreen.OPT_IN_PREFS)
                }
            }
            else -> {
                val activity = activityTracker.currentActivity()
                if (activity != null && !activity.isFinishingOrDestroyed()) {
                    ConsentActivity.start(activity, ConsentScreen.PRIVACY_SETTINGS_NEW_LINK)
                }
            }
        }
    }

    @Suppress("PublicApiImplicitType", "unused")
    @JvmStatic
    public fun ShowPrivacySettings() {
        val activity = consentSdk.activityTracker.currentActivity()
        if (activity == null || activity.isFinishingOrDestroyed()) {
            return
        }
        ConsentActivity.start(activity, ConsentScreen.PRIVACY_SETTINGS)
    }

    @Suppress("PublicApiImplicitType")
    @JvmStatic
    public fun ShowTerms() {
        val activity = consentSdk.activityTracker.currentActivity()
        if (activity == null || activity.isFinishingOrDestroyed()) {
            return
        }
        ConsentActivity.start(activity, ConsentScreen.TERMS)
    }

    @Suppress("PublicApiImplicitType", "unused")
    @JvmStatic
    @JvmName("SubscribeOnConsentChanges")
    public fun subscribeOnConsentChanges() {
        // Only the first call subscribes; later calls do nothing, even after that subscription has
        // completed or failed.
        if (consentSubscribed.compareAndSet(false, true)) {
            consentSdk.updateConsent()
                .observeOn(UnitySchedulers.single())
                .subscribeBy(
                    onError = h0_2(1),
                    onComplete = i0_2(3)
                )
        }
    }

    @Suppress("PublicApiImplicitType", "unused")
    @JvmStatic
    @JvmName("SubscribeOnDeleteUserData")
    public fun subscribeOnDeleteUserData() {
        // Replaces any handler set by an earlier call.
        consentSdk.setDeleteUserDataHandler(object : DeleteUserDataHandler {
            override fun deleteUserData(): Completable {
                // Only the newest subject is kept, so deleteUserDataFinished completes just the
                // latest request and an earlier one stays pending.
                val subject = CompletableSubject.create()
                deleteUserDataCallback = subject
                Completable.fromAction(c_2())
                    .subscribeOn(UnitySchedulers.single())
                    .subscribe()
                // The returned Completable completes only when deleteUserDataFinished is called.
                return subject
            }
        })
    }

    @Suppress("PublicApiImplicitType")
    @JvmStatic
    @JvmName("DeleteUserDataFinished")
    public fun deleteUserDataFinished() {
        // No-op when no delete request has been made yet.
        deleteUserDataCallback?.onComplete()
    }
}
