/*
 * Builds the ads partner lists once, at construction, from the constants of an ad network enum
 * found by reflection, and reports whether its list version is newer than the stored one.
 * Consentable constants go to the IAB list when they are IAB partners and to the bool list
 * otherwise. The result is pushed into a MaybeSubject, which keeps it for subscribers that arrive
 * after construction.
 */
package com.lorrafen.consent2.agreement.gdpr.adspartnerlist

import com.lorrafen.consent2.log.ConsentLog
import io.reactivex.Maybe
import io.reactivex.subjects.MaybeSubject

internal class AdsPartnerListProviderImpl
constructor(
    private val settings: AdsPartnerListSettings
) : AdsPartnerListProvider {

    override val boolPartnerList: MutableList<AdsBoolPartnerData> = ArrayList()

    override val iabPartnerList: MutableList<AdsIabPartnerData> = ArrayList()

    // Ends at most once: with success when the version grew and with completion otherwise. If
    // reflection fails it never ends, so subscribers get neither.
    private val partnerListChangedSubject = MaybeSubject.create<Unit>()

    override val partnerListChangedMaybe: Maybe<Unit>
        get() = partnerListChangedSubject

    init {
        // AdNetwork is looked up by reflection; any failure only gets logged
        runCatching {
            val clazz = Class.forName("com.lorrafen.ads.AdNetwork")
            val adNetworkVersionField = clazz.getField("VERSION")
            val isConsentableMethod = clazz.getMethod("isConsentable")
            val isIabPartnerMethod = clazz.getMethod("isIabPartner")
            val nameMethod = clazz.getMethod("getValue")
            val partnerTitleResIdMethod = clazz.getMethod("getTitleResId")
            val partnerDescResIdMethod = clazz.getMethod("getDescriptionResId")
            val partnerPolicyUrlMethod = clazz.getMethod("getPrivacyPolicyUrl")
            val vendorIdMethod = clazz.getMethod("getIabVendorId")

            // Constants whose isConsentable returns false are left out of both lists, and a throw
            // mid-loop leaves the lists holding the partners added so far.
            clazz.enumConstants
                .filter { isConsentableMethod.invoke(it) as Boolean }
                .onEach { adNetwork ->
                    if (isIabPartnerMethod.invoke(adNetwork) as Boolean) {
                        iabPartnerList.add(
                            AdsIabPartnerData(
                                name = nameMethod.invoke(adNetwork) as String,
                                vendorId = vendorIdMethod.invoke(adNetwork) as Int
                            )
                        )
                    } else {
                        boolPartnerList.add(
                            AdsBoolPartnerData(
                                name = nameMethod.invoke(adNetwork) as String,
                                titleResId = partnerTitleResIdMethod.invoke(adNetwork) as Int,
                                descriptionResId = partnerDescResIdMethod.invoke(adNetwork) as Int,
                                privacyPolicyUrl = partnerPolicyUrlMethod.invoke(adNetwork) as String
                            )
                        )
                    }
                }

            // VERSION is read as a static field. For example, with stored 3 and class 4, 4 is
            // stored and the change is signalled; with stored 4 and class 4, only completion
            // follows.
            val adsPartnerListVersion = adNetworkVersionField.getInt(null)
            if (adsPartnerListVersion > settings.adsPartnerListVersion.get()) {
                settings.adsPartnerListVersion.set(adsPartnerListVersion)
                partnerListChangedSubject.onSuccess(Unit)
            } else {
                partnerListChangedSubject.onComplete()
            }

            ConsentLog.d("Ads partner list info extracted, version=$adsPartnerListVersion, bool partners count=${boolPartnerList.size}, iab partners count=${iabPartnerList.size}, ")
        }.onFailure {
            ConsentLog.e("Can't extract ads partner list info: ${it.message}")
        }
    }
}
