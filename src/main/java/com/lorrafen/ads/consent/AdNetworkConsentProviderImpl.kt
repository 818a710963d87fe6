/*
 * Forwards the user's ad consent from ConsentApi's adsConsentObservable to many ad network SDKs,
 * with one subscription per group of networks. Each subscription re-applies settings on every
 * emission, so a later consent change reaches the SDKs without another call. Facebook, IronSource
 * and AdMob are wired during construction. MoPub, the boolean-consent networks and the IAB-string
 * networks are wired only after the MoPub init Completable completes, because the MoPub step needs
 * MoPub's personal information manager. None of the returned Disposables are kept, so the
 * subscriptions are never disposed here.
 */
package com.lorrafen.ads.consent

import android.content.Context
import com.applovin.sdk.AppLovinPrivacySettings
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.consent.log.AdsConsentLog
import com.lorrafen.ads.consent.router.AmazonConsent
import com.lorrafen.ads.networks.mopub.asMoPubConsentStatusObservable
import com.lorrafen.consent2.ConsentAds
import com.lorrafen.consent2.ConsentApi
import com.lorrafen.consent2.applies.Region
import com.facebook.ads.AdSettings
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.ironsource.mediationsdk.IronSource
import com.mopub.common.MoPub
import com.mopub.common.privacy.ConsentStatus
import com.mopub.common.privacy.PersonalInfoManager
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration
import com.my.target.common.MyTargetPrivacy
import com.unity3d.ads.metadata.MetaData
import com.verizon.ads.VASAds
import com.yandex.mobile.ads.common.MobileAds
import io.bidmachine.BidMachine
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The consent subscriptions start in the constructor, so creating an instance is enough to begin
 * applying consent.
 */
class AdNetworkConsentProviderImpl(
    private val context: Context,
    private val consentApi: ConsentApi,
    moPubInitCompletable: Completable
) : AdNetworkConsentProvider {

    /**
     * Facebook goes first because its setup blocks the constructing thread for up to one second
     * until a first consent value is applied.
     */
    init {
        initFacebookConsent()
        initIronSourceConsent()
        initAdMobConsent()

        // This block runs only when the Completable completes. If the Completable never completes
        // or fails, MoPub, the boolean-consent networks and the IAB networks get no consent.
        moPubInitCompletable.subscribe {
            val manager = MoPub.getPersonalInformationManager()!!
            initMoPubConsent(manager)
            initBoolConsent(context)
            initIABConsent()
        }
    }

    /**
     * The first value is applied on a computation thread while the caller waits. onErrorComplete
     * turns an error or an empty stream into completion, so blockingAwait returns false only when
     * the second passes.
     */
    private fun initFacebookConsent() {
        // Applies the current consent synchronously, waiting at most one second
        val isInitialized = consentApi.adsConsentObservable
            .observeOn(Schedulers.computation())
            .take(1)
            .singleOrError()
            .doOnSuccess { adsConsent ->
                provideFacebookConsent(adsConsent)
            }
            .ignoreElement()
            .onErrorComplete()
            .blockingAwait(1, TimeUnit.SECONDS)

        // After a timeout, the value that was late is not applied by the later subscription
        // either, because that subscription skips its first emission.
        if (!isInitialized) {
            AdsConsentLog.w("Unable to provide FB Consent")
        }

        // This subscription skips one element, which stands for the value the blocking step
        // handled, and applies every later value.
        consentApi.adsConsentObservable
            .skip(1)
            .subscribeBy(
                onNext = { adsConsent ->
                    provideFacebookConsent(adsConsent)
                }
            )
    }

    /**
     * combineLatest emits only after both sources have emitted at least once. The MoPub status is
     * dropped and only triggers a re-check, so a status change made outside this class is
     * corrected back to the consent value.
     */
    private fun initMoPubConsent(manager: PersonalInfoManager) {
        // Re-evaluated whenever either the consent or MoPub's own status changes
        Observable.combineLatest(
            consentApi.adsConsentObservable,
            manager.asMoPubConsentStatusObservable(),
            { adsConsent, _ -> adsConsent })
            .doOnNext { adsConsent ->
                val hasConsent = adsConsent.isPersonalized(AdNetwork.MOPUB.value)
                // The current status is read so that grant or revoke is called only when it would
                // change something. For example, consent true with status EXPLICIT_YES makes no
                // call, and consent true with any other status calls grantConsent.
                val consentStatus = manager.personalInfoConsentStatus

                // GDPR is forced for any region other than OTHER. Nothing here turns it off again
                // when the region later becomes OTHER.
                if (adsConsent.region != Region.OTHER) {
                    manager.forceGdprApplies()
                }
                if (hasConsent) {
                    if (consentStatus != ConsentStatus.EXPLICIT_YES) {
                        logMoPubConsent(hasConsent)
                        manager.grantConsent()
                    }
                } else {
                    if (consentStatus != ConsentStatus.EXPLICIT_NO) {
                        logMoPubConsent(hasConsent)
                        manager.revokeConsent()
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Unlike the IronSource, AdMob and IAB subscriptions, this one and the MoPub one are
     * subscribed on the io scheduler.
     */
    private fun initBoolConsent(context: Context) {
        consentApi.adsConsentObservable
            .doOnNext { adsConsent ->
                val unityConsent = adsConsent.getBoolConsentAndLog(AdNetwork.UNITY)
                // Unity receives the same flag under both keys. commit() applies the values that
                // were set.
                with(MetaData(context)) {
                    set("gdpr.consent", unityConsent)
                    set("privacy.consent", unityConsent)
                    commit()
                }
                MyTargetPrivacy.setUserConsent(adsConsent.getBoolConsentAndLog(AdNetwork.MYTARGET))
                MobileAds.setUserConsent(adsConsent.getBoolConsentAndLog(AdNetwork.YANDEX))
                AppLovinPrivacySettings.setHasUserConsent(adsConsent.getBoolConsentAndLog(AdNetwork.APPLOVIN), context)

                // The TikTok flag is inverted: 0 when consent is granted, 1 when it is not.
                TTAdSdk.setGdpr(if (adsConsent.getBoolConsentAndLog(AdNetwork.TIKTOK)) 0 else 1)
            }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * With no subscribeOn, subscription happens on the constructing thread.
     */
    private fun initIronSourceConsent() {
        consentApi.adsConsentObservable
            .doOnNext { adsConsent ->
                val consent = adsConsent.getBoolConsentAndLog(AdNetwork.IRONSOURCE)
                IronSource.setConsent(consent)
                // The do_not_sell value is the inverse of consent as a string, so consent true
                // sends "false".
                IronSource.setMetaData("do_not_sell", if (consent) "false" else "true")
            }
            .subscribe()
    }

    /**
     * npa is 1 for non-personalized ads. For example, isPersonalized false gives npa=1, which is
     * stored as "1".
     */
    private fun initAdMobConsent() {
        consentApi.adsConsentObservable
            .doOnNext { adsConsent ->
                val npa = if (adsConsent.isPersonalized(AdNetwork.ADMOB.value)) 0 else 1
                AdsConsentLog.i("Sending consent to admob: npa=$npa, us_privacy=${adsConsent.ccpaString}")
                GooglePlayServicesAdapterConfiguration.setNpaBundle(npa.toString())

                // This step must come after setNpaBundle. It adds the US privacy string to the
                // bundle that getNpaBundle returns, and that string may be null.
                GooglePlayServicesAdapterConfiguration.getNpaBundle()
                    .putString("IABUSPrivacy_String", adsConsent.ccpaString)
            }
            .subscribe()
    }

    /**
     * Verizon, Miterix, Amazon and BidMachine are all updated in one callback, in that order, on
     * every emission.
     */
    private fun initIABConsent() {
        consentApi.adsConsentObservable
            .doOnNext { adsConsent ->
                AdsConsentLog.i(
                    "Sending IAB consent to ${AdNetwork.VERIZON}:\n" +
                            "tcfString [${adsConsent.tcfString}]\n" +
                            "ccpaString [${adsConsent.ccpaString}]"
                )

                // Null TCF or CCPA strings become empty strings for Verizon and Amazon.
                // Miterix and BidMachine receive them as they are, possibly null.
                VASAds.setPrivacyData(
                    mapOf(
                        "gdpr" to mapOf(
                            "consentMap" to mapOf(
                                "iab" to (adsConsent.tcfString ?: "")
                            )
                        ),
                        "ccpa" to mapOf(
                            "us_privacy" to (adsConsent.ccpaString ?: "")
                        )
                    )
                )

                // The Miterix flag comes from isPersonalized, and the strings are passed exactly
                // as they are.
                val ineractiveConsent = adsConsent.isPersonalized(AdNetwork.MITERIX.value)
                AdsConsentLog.i(
                    "Sending IAB consent to ${AdNetwork.MITERIX}:\n" +
                            "${if (ineractiveConsent) "grant" else "revoke"}\n" +
                            "tcfString [${adsConsent.tcfString}]\n" +
                            "ccpaString [${adsConsent.ccpaString}]"
                )
                InneractiveAdManager.setGdprConsent(ineractiveConsent)
                InneractiveAdManager.setGdprConsentString(adsConsent.tcfString)
                InneractiveAdManager.setUSPrivacyString(adsConsent.ccpaString)

                AdsConsentLog.i("Sending us_privacy consent to ${AdNetwork.AMAZON}: [${adsConsent.ccpaString}]")

                AmazonConsent.setUSPrivacyString(adsConsent.ccpaString ?: "")

                val bidmachineConsent = adsConsent.isPersonalized(AdNetwork.BIDMACHINE.value)
                AdsConsentLog.i(
                    "Sending IAB consent to ${AdNetwork.BIDMACHINE}:\n" +
                            "${if (bidmachineConsent) "grant" else "revoke"}\n" +
                            "tcfString [${adsConsent.tcfString}]\n" +
                            "ccpaString [${adsConsent.ccpaString}]"
                )

                // BidMachine is the only network here that receives the gdprApplies flag directly.
                BidMachine.setSubjectToGDPR(adsConsent.gdprApplies)
                BidMachine.setConsentConfig(bidmachineConsent, adsConsent.tcfString)
                BidMachine.setUSPrivacyString(adsConsent.ccpaString)
            }
            .subscribe()
    }

    /**
     * Returns isPersonalized for the network's value and logs grant or revoke, so each boolean SDK
     * call is logged with the value it was sent.
     */
    private fun ConsentAds.getBoolConsentAndLog(network: AdNetwork): Boolean {
        val adNetworkConsent = this.isPersonalized(network.value)
        AdsConsentLog.i("Sending bool consent to ${network.value}: ${if (adNetworkConsent) "grant" else "revoke"}")
        return adNetworkConsent
    }

    companion object {
        /**
         * Limited Data Use is sent only when CCPA applies and Facebook is not personalized. In
         * every other case, including when CCPA does not apply, an empty options array is sent.
         */
        private fun provideFacebookConsent(adsConsent: ConsentAds) {
            if (adsConsent.ccpaApplies && !adsConsent.isPersonalized(AdNetwork.FACEBOOK.value)) {
                AdsConsentLog.i("Sending ccpaConsent to FB: consented=false")
                AdSettings.setDataProcessingOptions(
                    arrayOf("LDU"),
                    1,
                    1000
                )
            } else {
                AdsConsentLog.i("Sending ccpaConsent to FB: consented=true")
                AdSettings.setDataProcessingOptions(arrayOf())
            }
        }

        private fun logMoPubConsent(personalized: Boolean) {
            AdsConsentLog.i("Sending bool consent to MoPub: ${if (personalized) "grant" else "revoke"}")
        }
    }
}
