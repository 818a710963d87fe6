/*
 * Keeps the vendor list JSON cached in the app's files directory and refreshes it from the network
 * when it is outdated. The constructor merges four triggers: a language mismatch found at startup,
 * a locale change, a new server version and a move into the EU. Each trigger calls tryRefresh.
 * tryRefresh skips when the user is outside the EU with unknown consent, when the cache is
 * current, or when a refresh is already running. Otherwise it downloads the list and writes the
 * file, then the settings, then signals vendorListChangedObservable. requestVendorList reads the
 * cache directly when it is current; if not, it starts a refresh and waits for it to finish before
 * reading.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist

import android.content.Context
import com.lorrafen.consent2.agreement.gdpr.GdprConsentState
import com.lorrafen.consent2.agreement.gdpr.vendorlist.dto.VendorListDto
import com.lorrafen.consent2.agreement.gdpr.vendorlist.dto.VendorListMapper
import com.lorrafen.consent2.applies.AppliesProvider
import com.lorrafen.consent2.applies.Region
import com.lorrafen.consent2.log.ConsentLog
import com.lorrafen.consent2.utils.RefreshState
import com.lorrafen.extensions.getSupportedLanguages
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.File

internal class VendorListProviderImpl(
    localeChangedObservable: Observable<Unit>,
    private val settings: VendorListSettings,
    private val context: Context,
    private val appliesProvider: AppliesProvider,
    private val requestManager: VendorListRequestManager,
    private val gson: Gson = Gson(),
    private val mapper: VendorListMapper = VendorListMapper()
) : VendorListProvider {

    /**
     * Guards against overlapping downloads: startRefresh reports false while one is running, and
     * every started refresh ends in onRefreshFinished, whose single requestVendorList waits on.
     */
    private val refreshState = RefreshState()
    /**
     * A PublishSubject, so only subscribers attached at emission time get the signal; it fires
     * only after the file and all settings are written.
     */
    private val vendorListChangedSubject = PublishSubject.create<Unit>()

    /**
     * -1 in the stored version means nothing has been cached yet; the version is set only after a
     * successful download.
     */
    override fun isVendorListCached(): Boolean = vendorListVersion != -1

    override val vendorListVersion: Int
        get() = settings.vendorListVersion.get()

    override val vendorListLanguage: String
        get() = settings.vendorListLanguage.get()

    override val vendorListChangedObservable: Observable<Unit>
        get() = vendorListChangedSubject

    init {
        // Checks once on subscription whether the stored request language differs from the current
        // one, for example stored "de" now "fr", and emits one item if so; an empty stored value
        // means nothing was ever downloaded, so nothing is emitted.
        val appLanguageKilledObservable = Observable.create<Unit> {
            val requestedLanguage = settings.vendorListRequestedLanguage.get()
            if (requestedLanguage.isNotEmpty() && supportedLanguages != requestedLanguage) {
                it.onNext(Unit)
            }
        }.doOnNext {
            ConsentLog.v("$TAG locale change when app was killed detected")
        }
        val appLanguageChangedObservable = localeChangedObservable.doOnNext {
            ConsentLog.v("$TAG locale changed")
        }
        // The value -1 is dropped, so only real server versions trigger a refresh.
        val appServerVersionChangedObservable = appliesProvider.serverGdprVendorListVersionObservable
            .filter { it != -1 }
            .doOnNext {
                ConsentLog.v("$TAG server version changed, version=$it")
            }
        // The scan pairs a flag with the last region, seeded with the current region. The flag is
        // true only on a change from non-EU to EU. For example, with a seed of US, an EU emission
        // gives (true, EU) and passes; a second EU gives (false, EU) and is filtered.
        val appRegionChangedObservable = appliesProvider.regionObservable
            .scan(false to appliesProvider.region) { prev, current ->
                (prev.second != Region.EU && current == Region.EU) to current
            }
            .filter { it.first }
            .doOnNext {
                ConsentLog.v("$TAG move to EU detected")
            }

        // Any trigger only asks for a refresh; tryRefresh decides whether a download actually
        // happens.
        Observable.merge(
            appLanguageKilledObservable,
            appLanguageChangedObservable,
            appServerVersionChangedObservable,
            appRegionChangedObservable
        ).doOnNext {
            tryRefresh()
        }
            .subscribe()
    }

    override fun requestVendorList(): Single<VendorListData> {
        return if (isCachedVersionActual()) {
            ConsentLog.v("$TAG vendor list requested, cached version is actual")
            loadCachedVendorList()
        } else {
            ConsentLog.v("$TAG vendor list requested, outdated version detected")
            // fromCallable defers tryRefresh until subscription. The flatMaps then wait for the
            // refresh to end, so the cache read sees whatever that refresh wrote.
            Single.fromCallable {
                tryRefresh()
            }.flatMap {
                refreshState.getRefreshFinishedSingle()
            }.flatMap {
                loadCachedVendorList()
            }
        }
    }

    private fun loadCachedVendorList(): Single<VendorListData> {
        // Reading and parsing run on the IO scheduler because of subscribeOn.
        return Single.fromCallable {
            cacheFile.readText()
        }.map(::parseVendorListJson)
            .map { mapper.map(settings.vendorListLanguage.get(), it) }
            .subscribeOn(Schedulers.io())
            .map {
                // A cache older than the server version becomes an error, so a failed or skipped
                // refresh does not return stale data.
                val serverState = appliesProvider.serverGdprVersionListVersion
                if (it.version >= serverState) {
                    it
                } else {
                    throw Exception("$TAG couldn't load vendor list, loaded version < server")
                }
            }.map {
                // Only vendors whose isConsentable() returns true are kept.
                it.copy(vendors = it.vendors.filter { vendors -> vendors.isConsentable() })
            }
    }

    private fun isCachedVersionActual(): Boolean {
        // All three conditions must hold. For example, cached 42 with server 42 and matching
        // languages is current; cached 41 or a language change is not.
        return vendorListVersion >= appliesProvider.serverGdprVersionListVersion
                && vendorListVersion != -1
                && supportedLanguages == settings.vendorListRequestedLanguage.get()
    }

    private fun parseVendorListJson(json: String): VendorListDto {
        return gson.fromJson(json, VendorListDto::class.java)
    }

    private fun tryRefresh() {
        // No download happens outside the EU while consent is still unknown.
        if (appliesProvider.region != Region.EU
            && settings.state.get() == GdprConsentState.UNKNOWN
        ) {
            ConsentLog.v("$TAG Region is not EU and gdpr consent state is unknown, load skipped")
            return
        }

        if (isCachedVersionActual()) {
            ConsentLog.v("$TAG vendor list is already updated, skipped")
            return
        }

        if (!refreshState.startRefresh()) {
            ConsentLog.v("$TAG Refresh already in progress, skipped")
            return
        }
        ConsentLog.v("$TAG refresh started")
        // Captured once, so the language saved as requested is exactly the one sent in this
        // request, even if the locale changes mid-flight.
        val supportedLanguages = supportedLanguages
        // On success, the file is written first, then settings, and only then are listeners
        // notified.
        requestManager.load(supportedLanguages)
            .map { response ->
                response
                    .use {
                        // The server's chosen language comes from the response header and drives
                        // mapping; use closes the response after the body is read.
                        val responseLanguage =
                            response.header(HEADER_LANGUAGE_CODE)!!
                        (responseLanguage to it.body!!.string())
                    }
            }.map { (language, json) -> json to mapper.map(language, parseVendorListJson(json)) }
            .subscribeBy(
                onError = {
                    ConsentLog.w("$TAG Error on vendor list refresh: ${it.message}")
                    refreshState.onRefreshFinished()
                },
                onSuccess = { (json, data) ->
                    try {
                        // The file is written before the settings, so if writing fails, the stored
                        // version and languages still describe the old file.
                        cacheFile.writeText(json)
                        settings.vendorListVersion.set(data.version)
                        settings.vendorListLanguage.set(data.language)
                        settings.vendorListRequestedLanguage.set(supportedLanguages)
                        ConsentLog.v("$TAG Vendor list updated, version=${data.version}")
                        vendorListChangedSubject.onNext(Unit)
                    } catch (e: Exception) {
                        ConsentLog.w("$TAG Error on vendor list refresh: ${e.message}")
                    } finally {
                        // Runs on both success and write failure, so later refreshes are not
                        // blocked.
                        refreshState.onRefreshFinished()
                    }
                }
            )
    }

    /**
     * Rebuilt on each access from the app's files directory.
     */
    private val cacheFile: File get() = File(context.filesDir, FILE_NAME_VENDOR_LIST)

    /**
     * Read on each access, so it reflects the current locale.
     */
    private val supportedLanguages: String
        get() = context.getSupportedLanguages()
}
