package app.consent.vendorlist

import a40.t
import android.content.Context
import androidx.compose.foundation.layout.s3_2
import androidx.compose.foundation.layout.u3_2
import androidx.compose.foundation.layout.y3_2
import androidx.compose.ui.text.c0_2
import androidx.compose.ui.text.t0
import androidx.compose.ui.text.z_2
import androidx.fragment.app.r
import app.blocking.BlockingInfo
import app.consent.ConsentStore
import app.consent.analytics.EPrivacyConsentSettings
import app.consent.cache.VendorListCache
import app.consent.common.RefreshGuard
import app.consent.logging.ConsentLog
import app.consent.rx.RefreshAction
import app.consent.rx.RefreshTriggerSource
import app.device.DeviceInfo
import app.utils.DebugModeChecker
import com.lorrafen.config.utils.InvalidTypeParserFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import java.util.logging.Level
import kotlin.concurrent.withLock
import o30.h_2

/**
 * Keeps the stored vendor list current and serves it. The refresh triggers merged in init feed
 * RefreshAction.
 */
class VendorListRepository(
    vendorList: t<*>,
    val settings: VendorListSettings,
    val gdprConsentSettings: ConsentStore,
    val privacyConsentSettings: EPrivacyConsentSettings,
    val context: Context,
    val deviceInfo: DeviceInfo,
    val vendorListDeps: VendorListDeps,
    val blockingInfo: BlockingInfo
) : VendorListProvider {

    val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(InvalidTypeParserFactory())
        .create()
    val vendorCache = VendorListCache()
    val refreshInProgress = RefreshGuard()
    val updateSignal = k40.d<Unit>()
    val refreshLock = ReentrantLock()
    val vendorCount = m50.u<Int>()
    val fallbackVendorList: Lazy<o30.a_2> = lazy(FallbackLoader(this, 0))

    init {
        // Refresh triggers
        val mediationRefresh = a40.g(a40.d(RefreshTriggerSource(this)), y3_2(1))
        // The caller-supplied stream is one refresh trigger, alongside mediation, version and
        // region changes.
        val timeRefresh = a40.g(vendorList, b60.a_2(1))
        val versionCheck = a40.g(
            a40.j(deviceInfo.vendorListVersionSource.observe(), VersionValidPredicate()),
            z_2(2)
        )
        val geoRefresh = a40.g(
            a40.j(
                a40.b0_2(
                    deviceInfo.regionChanges,
                    u30.a_2.f_2(Pair(false, deviceInfo.region)),
                    c0_2(1)
                ),
                s3_2(3)
            ),
            u3_2(3)
        )

        val mergedRefresh = h_2.i(
            mediationRefresh,
            timeRefresh,
            versionCheck,
            geoRefresh
        ).h(4)

        val refresh = a40.l(mergedRefresh, RefreshAction(this))
        val scheduler = j40.a_2.c
        u30.b_2.a(scheduler, "scheduler is null")
        x30.l(refresh, scheduler).b(w30.h_2())
    }

    /**
     * Returns the vendor list, refreshing it first when the cached one is outdated
     *
     * @param forceRefresh Whether to refresh even if the vendor list is not needed
     * @param refreshBeforeLoad Whether the fallback is applied when the refresh fails or times out
     * @param allowedDalayMs Maximum time in milliseconds to wait for the refresh
     * @param useCache Whether a usable cached version may be loaded without a refresh
     *
     * @return Single which holds vendor list data
     */
    override fun getVendorList(
        forceRefresh: Boolean,
        refreshBeforeLoad: Boolean,
        allowedDalayMs: Long?,
        useCache: Boolean
    ): o30.m<VendorListData> {
        // A list that is fully up to date is served without a refresh. So is a usable cached list
        // when useCache is true, even if its language tag differs.
        return if (isVendorListUpToDate() || (isCachedVersionUsable() && useCache)) {
            val log = ConsentLog.log
            if (log.enabled) {
                log.logger.log(Level.FINE, "[VendorList] get vendorList, loading cached version")
            }
            loadVendorList(false)
        } else {
            val log = ConsentLog.log
            if (log.enabled) {
                log.logger.log(Level.FINE, "[VendorList] get vendorList, outdated version detected. Start refresh...")
            }
            // The result also depends on refreshInProgress.completion(). This ties the caller to a
            // refresh that is already running instead of its own.
            var refreshAction: o30.a_2 = x30.a_2(
                x30.d(VendorListRefreshTask(this, forceRefresh)),
                refreshInProgress.completion()
            )
            val unit = TimeUnit.MILLISECONDS
            // A time limit is added only when allowedDalayMs is non-null.
            if (allowedDalayMs != null) {
                val scheduler = j40.a_2.b
                u30.b_2.a(unit, "unit is null")
                u30.b_2.a(scheduler, "scheduler is null")
                refreshAction = x30.m(refreshAction, allowedDalayMs, unit, scheduler)
            }
            // On failure or timeout, FallbackHandler mode 0 substitutes the embedded list. It does
            // so only when refreshBeforeLoad is true and no usable cached list exists.
            val withFallback = x30.k(refreshAction, r(FallbackHandler(0, this, refreshBeforeLoad)))

            b40.b_2(
                loadVendorList(refreshBeforeLoad),
                withFallback
            )
        }
    }

    /**
     * @return Current cached vendor list version
     */
    fun getCachedVersion(): Int {
        // The checks below treat -1 as "no list stored".
        return settings.vendorListVersion.get().toInt()
    }

    /**
     * @return true if the cached vendor list is up to date and was fetched for the current language
     */
    fun isVendorListUpToDate(): Boolean {
        // A list with specification version below 3 is never accepted, not even as a usable cache.
        val specificationValid = settings.specificationVersion.get().toInt() >= 3
        // For example, a cached version 50 with required 48 is valid, but with required 51 it is
        // outdated.
        val versionValid = getCachedVersion() >= deviceInfo.requiredVendorListVersion() && getCachedVersion() != -1
        // A list fetched for another language tag counts as outdated, so a locale change forces a
        // refresh.
        val keyValid = DebugModeChecker.getLanguageTag(context) == settings.requestKey.get()
        return versionValid && specificationValid && keyValid
    }

    /**
     * @return true if stored vendor list is usable, ignoring locale match
     */
    fun isCachedVersionUsable(): Boolean {
        return getCachedVersion() != -1 && settings.specificationVersion.get().toInt() >= 3
    }

    /**
     * The stored JSON is read, parsed, transformed, then validated. refreshBeforeLoad is passed
     * through to validation.
     */
    fun loadVendorList(refreshBeforeLoad: Boolean): o30.m<VendorListData> {
        val stored = b40.f_2(StoredVendorListReader(this))
        val parsed = b40.h_2(
            stored,
            VendorListJsonParser(
                1,
                this,
                VendorListRepository::class.java,
                "parseVendorListJson",
                "parseVendorListJson(Ljava/lang/String;)Lcom/lorrafen/consent2/agreement/gdpr/vendorlist/dto/VendorListDto;",
                0
            )
        )
        val transformed = b40.h_2(parsed, VendorListTransformer(this)).c(j40.a_2.c)
        val validated = b40.h_2(transformed, CachedVendorListValidator(this, refreshBeforeLoad))
        return b40.h_2(validated, t0(1))
    }

    /**
     * Saves vendor list metadata to settings and the json to a file. This is done inside the lock to keep the data consistent
     */
    fun saveVendorList(listData: VendorListData, key: String, json: String) {
        // Settings and file are written under one lock. Two concurrent saves then cannot leave one
        // list's metadata next to another list's JSON.
        refreshLock.withLock {
            with(settings) {
                specificationVersion.set(listData.specificationVersion)
                vendorListVersion.set(listData.version)
                tcfPolicy.set(listData.language)
                requestKey.set(key)
                vendorCount.set(listData.vendors.size)
            }
            File(context.filesDir, "vendor_list.json").writeText(json)
        }

        // Observers are notified only after both metadata and file are written and the lock is
        // released.
        vendorCount.e0(listData.vendors.size)
        updateSignal.e(Unit)
    }
}
