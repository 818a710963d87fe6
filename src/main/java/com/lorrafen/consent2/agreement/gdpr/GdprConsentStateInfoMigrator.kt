/*
 * Keeps the stored GDPR consent infos in step with the consent state and with the vendor and ads
 * partner lists. At construction it subscribes, on the given scheduler, to state changes, vendor
 * list changes and the one-shot ads partner list change. Each handler reads the manager's current
 * state and infos, builds new infos through the two helpers and writes them back through set.
 */
package com.lorrafen.consent2.agreement.gdpr

import com.lorrafen.consent2.agreement.gdpr.adspartnerlist.AdsBoolPartnerData
import com.lorrafen.consent2.agreement.gdpr.adspartnerlist.AdsPartnerListStateInfoHelper
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListData
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListStateInfoHelper
import com.lorrafen.consent2.log.ConsentLog
import com.lorrafen.rx.None
import com.lorrafen.rx.Option
import com.lorrafen.rx.Some
import com.lorrafen.rx.filterIsSome
import com.lorrafen.rx.orNull
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

private const val TAG = "[ConsentMigrate]"

internal class GdprConsentStateInfoMigrator
constructor(
    private val gdprManager: GdprConsentManager,
    private val vendorListStateInfoHelper: VendorListStateInfoHelper,
    private val adsPartnerListStateInfoHelper: AdsPartnerListStateInfoHelper,
    scheduler: Scheduler = Schedulers.computation()
) {

    init {
        // The accept-all migration is armed only if the state is still UNKNOWN at construction.
        if (gdprManager.state == GdprConsentState.UNKNOWN) {
            gdprManager.stateChangedObservable
                .filter {
                    // Only the first change that leaves the state ACCEPTED with no vendor list
                    // info passes, and firstOrError ends the wait there.
                    gdprManager.state == GdprConsentState.ACCEPTED &&
                            gdprManager.vendorListStateInfo == null
                }
                .firstOrError()
                .flatMap {
                    gdprManager.vendorListProvider.requestVendorList()
                        .map<Option<VendorListData>> { vendorData ->
                            Some(vendorData)
                        }
                        .onErrorReturn {
                            // A failed request becomes None, so acceptance is still recorded
                            // without vendor list data.
                            None
                        }
                }
                .doOnSuccess {
                    onGdprAccepted(it)
                }
                .subscribeOn(scheduler)
                .subscribe()
        }

        // Each change triggers a new request. Failed requests are dropped by filterIsSome, and
        // distinctUntilChanged skips data equal to the last delivered item.
        gdprManager.vendorListProvider.vendorListChangedObservable
            .flatMapSingle {
                gdprManager.vendorListProvider.requestVendorList()
                    .map<Option<VendorListData>> { Some(it) }
                    .onErrorReturn { None }
            }
            .filterIsSome()
            .distinctUntilChanged()
            .doOnNext {
                onVendorListChanged(it.value)
            }
            .subscribeOn(scheduler)
            .subscribe()

        // Emits at most once, when the partner list version grew; the provider's bool list is read
        // at that moment.
        gdprManager.adsPartnerListProvider.partnerListChangedMaybe
            .map {
                gdprManager.adsPartnerListProvider.boolPartnerList
            }.doOnSuccess {
                onAdsPartnerListChanged(it)
            }
            .subscribeOn(scheduler)
            .subscribe()
    }

    // Vendor list data and its info stay null when the request failed, while the ads partner info
    // is always accept-all over the provider's current bool list.
    private fun onGdprAccepted(vendorListDataOption: Option<VendorListData>) {
        ConsentLog.d("$TAG gdpr accepted detected with has vendorListData=${vendorListDataOption is Some}")

        gdprManager.set(
            state = GdprConsentState.ACCEPTED,
            vendorListData = vendorListDataOption.orNull(),
            vendorListStateInfo = vendorListDataOption.orNull()?.let {
                vendorListStateInfoHelper.createAcceptAllInfo(it)
            },
            adsPartnerListStateInfo = adsPartnerListStateInfoHelper.createAcceptAllInfo(
                gdprManager.adsPartnerListProvider.boolPartnerList
            )
        )
    }

    private fun onAdsPartnerListChanged(adsBoolPartnerList: List<AdsBoolPartnerData>) {
        val currentState = gdprManager.state
        val vendorListStateInfo = gdprManager.vendorListStateInfo
        val adsPartnerListStateInfo = gdprManager.adsPartnerListStateInfo

        ConsentLog.d("$TAG AdsPartnerList change detected, state=$currentState, has vendorListStateInfo=${vendorListStateInfo != null}, has adsPartnerListStateInfo=${adsPartnerListStateInfo != null}")

        // Missing info is created only for ACCEPTED or REJECTED. For example, REJECTED gives a
        // reject-all info over the new list, while PARTIAL and UNKNOWN yield null.
        val newAdsPartnerListStateInfo = if (adsPartnerListStateInfo == null) {
            when (currentState) {
                GdprConsentState.ACCEPTED -> adsPartnerListStateInfoHelper.createAcceptAllInfo(
                    adsBoolPartnerList
                )
                GdprConsentState.REJECTED -> adsPartnerListStateInfoHelper.createRejectAllInfo(
                    adsBoolPartnerList
                )
                GdprConsentState.PARTIAL,
                GdprConsentState.UNKNOWN -> null
            }
        } else {
            // Updating existing info needs the stored vendor list info; without it the result is
            // null and nothing is written.
            vendorListStateInfo?.let {
                adsPartnerListStateInfoHelper.createUpdatedInfo(
                    state = currentState,
                    oldVendorListStateInfo = vendorListStateInfo,
                    oldAdsPartnerListStateInfo = adsPartnerListStateInfo,
                    newBoolPartnerList = adsBoolPartnerList
                )
            }
        }

        // A null result leaves the manager untouched; otherwise the state read at the start is
        // written back unchanged.
        newAdsPartnerListStateInfo?.also {
            gdprManager.set(
                state = currentState,
                adsPartnerListStateInfo = newAdsPartnerListStateInfo
            )
        }
    }

    private fun onVendorListChanged(vendorListData: VendorListData) {
        val currentState = gdprManager.state
        val vendorListStateInfo = gdprManager.vendorListStateInfo

        ConsentLog.d("$TAG VendorList change detected, state=$currentState, has vendorListStateInfo=${vendorListStateInfo != null}")

        // The same rule applies as for ads partners. For example, ACCEPTED with no info stores an
        // accept-all info together with the new data.
        val newVendorListStateInfo = if (vendorListStateInfo == null) {
            when (currentState) {
                GdprConsentState.ACCEPTED -> vendorListStateInfoHelper.createAcceptAllInfo(
                    vendorListData
                )
                GdprConsentState.REJECTED -> vendorListStateInfoHelper.createRejectAllInfo(
                    vendorListData
                )
                GdprConsentState.PARTIAL,
                GdprConsentState.UNKNOWN -> null
            }
        } else {
            // Existing info is recomputed from the old info and the new data for any state.
            vendorListStateInfoHelper.createUpdatedInfo(
                state = currentState,
                oldInfo = vendorListStateInfo,
                newVendorListData = vendorListData
            )
        }

        // When nothing was built, the new vendor list data is not stored either.
        newVendorListStateInfo?.also {
            gdprManager.set(
                state = currentState,
                vendorListData = vendorListData,
                vendorListStateInfo = newVendorListStateInfo
            )
        }
    }
}
