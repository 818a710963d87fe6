package com.lorrafen.consent2.ui.privacysettings

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import browser.BrowserState
import cleanup.ApplicationCleanupManager
import com.lorrafen.consent2.ConsentManager
import com.lorrafen.consent2.R
import com.lorrafen.consent2.agreement.ccpa.CcpaConsentState
import com.lorrafen.consent2.applies.AppliesProvider
import com.lorrafen.consent2.applies.Region
import com.lorrafen.consent2.ui.base.BaseConsentViewModel
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import com.lorrafen.consent2.ui.privacysettings.analytics.PrivacySettingsLogger
import com.lorrafen.consent2.ui.privacysettings.navigation.PrivacySettingsNavigator
import com.lorrafen.consent2.utils.ResourceProvider
import com.lorrafen.extensions.isNotNullOrEmpty
import com.lorrafen.identification.IdentificationApi
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The navigator passed here is handed to the base class, and the base class's isNavigatorReady
 * flag gates every screen change made below.
 */
internal class PrivacySettingsViewModel(
    private val url: String,
    private val identification: IdentificationApi,
    val consentManager: ConsentManager,
    private val appliesProvider: AppliesProvider,
    private val openSupportAction: () -> Unit,
    private val logger: PrivacySettingsLogger,
    private val resourceProvider: ResourceProvider,
    private val applicationCleanupManager: ApplicationCleanupManager,
    navigator: PrivacySettingsNavigator
) : BaseConsentViewModel<PrivacySettingsNavigator>(navigator) {

    /**
     * The string is resolved again on every read, so it uses the current resources rather than a
     * cached copy.
     */
    private val defaultTitle: String
        get() = resourceProvider.getString(R.string.cmp_gdpr_settings_title)

    private fun blockBackActionIfNeeded(event: String, uri: Uri) {
        // Back is blocked for the delete-confirmation event only when the screen parameter parses
        // to 2. A missing or non-numeric value counts as 0 and leaves the flag as it was. The oops
        // event is the only event that clears the flag.
        if (event == "gdpr_settings_delete_yes" &&
            (uri.getQueryParameter("screen")?.toIntOrNull() ?: 0) == 2
        ) {
            blockBackAction = true
        } else if (event == "gdpr_settings_oops") {
            blockBackAction = false
        }
    }

    /**
     * Read live from the provider on each access, so request headers reflect the region at the
     * time the request is built.
     */
    private val region: Region
        get() = appliesProvider.region

    private val isDoNotSellMyDataEnabled: Boolean
        get() = consentManager.ccpaManager.state.doNotSellMyData

    /**
     * Initialised from the resource title. The open action later replaces it, or restores the
     * default when no title is given.
     */
    private val _title = MutableLiveData(defaultTitle)
    val title: LiveData<String> = _title

    /**
     * Starts as Loading. It moves to Loaded or to BrowserError through the page callbacks below.
     */
    private val _browserState = MutableLiveData<BrowserState>(BrowserState.Loading)
    val browserState: LiveData<BrowserState> = _browserState

    /**
     * Holds the page URL paired with the header map. It is set once, from init.
     */
    private val _browserRequest = MutableLiveData<Pair<String, Map<String, String>>>()
    val browserRequest: LiveData<Pair<String, Map<String, String>>> = _browserRequest

    private val _browserGoBack = MutableLiveData<Unit?>()
    val browserGoBack: LiveData<Unit?> = _browserGoBack

    /** Back action is blocked on popups. */
    private var blockBackAction: Boolean = false

    /** Timeout waiter. */
    private var requestTimeout: Job? = null

    /**
     * Runs after the field initialisers above, so resourceProvider and the LiveData fields are
     * ready when the request is built.
     */
    init {
        // Load request params
        viewModelScope.launch {
            // prepareRequestParams blocks until both identifiers arrive, so it runs on the Default
            // dispatcher. The value is assigned after returning to viewModelScope's main
            // dispatcher.
            val request = withContext(Dispatchers.Default) {
                Pair(
                    first = url,
                    second = prepareRequestParams()
                )
            }
            _browserRequest.value = request
        }
    }

    /**
     * Back stays blocked from here onward, because nothing in this flow clears the flag again.
     */
    private fun deleteUserData(redirectUrl: String) {
        blockBackAction = true

        viewModelScope.launch {
            // The deletion is capped at 30 seconds and its errors are swallowed. The steps after
            // it therefore always run, including when no handler is set and a completed
            // Completable stands in.
            withContext(Dispatchers.IO) {
                (consentManager.deleteUserDataHandler?.deleteUserData() ?: Completable.complete())
                    .timeout(30, TimeUnit.SECONDS)
                    .onErrorComplete()
                    .blockingAwait()
            }

            // Navigator failures are swallowed so that the cleanup below still runs.
            runCatching {
                if (isNavigatorReady) {
                    isNavigatorReady = false
                    navigator.openBrowserFragment("", redirectUrl)
                }
            }

            applicationCleanupManager.cleanup()
        }
    }

    /**
     * Waits on both the instance ID and the ad info, then builds the header map from them and from
     * live identification, region and CCPA values.
     */
    private fun prepareRequestParams(): Map<String, String> {
        return Single.zip(
            identification.firebaseInstanceId,
            identification.adInfo,
            { instanceId: String, adInfo: AdvertisingIdClient.Info ->
                val isLimitAdTrackingEnabled: Boolean = adInfo.isLimitAdTrackingEnabled
                mutableMapOf<String, String>(
                    "Accept-Language" to resourceProvider.getLanguage(),
                    "X-Easy-Installation-Id" to instanceId,
                    "X-Easy-Advertising-Id" to adInfo.id.orEmpty(),
                    "X-Easy-EAID" to identification.easyAppId,
                    "X-Easy-EUID" to identification.euid,
                    "X-Easy-APSID" to identification.appSetId.id,
                    "X-Easy-Applies" to region.value.toString(),
                    "X-Easy-LAT" to if (isLimitAdTrackingEnabled) "1" else "0",
                    "X-Easy-Restart-Deeplink" to "lorrafen://launch_${resourceProvider.getPackageName()}",
                    "X-Easy-Module-Ver" to "4.13.0",
                ).apply {
                    // The do-not-sell header is sent only for the US_CA region. For example, with
                    // doNotSellMyData true it adds the header with the value "1".
                    if (region == Region.US_CA) {
                        this["X-Easy-CCPA-DNSO"] = if (isDoNotSellMyDataEnabled) "1" else "0"
                    }
                }
            }
        ).blockingGet()
    }

    /**
     * Hide CMP from the screen
     */
    fun close() {
        // Goes straight to the base back handling, skipping the blockBackAction check and the page
        // go-back signal.
        super.onBackPressed()
    }

    override fun PrivacySettingsNavigator.navigateBack() {
        back()
    }

    /**
     * The toolbar navigation click also skips the page go-back signal and uses the base back
     * handling directly.
     */
    override fun onNavigationClick() {
        // Block back action on popup show
        if (!blockBackAction) {
            super.onBackPressed()
        }
    }

    override fun onBackPressed() {
        // Block back action on popup show
        if (blockBackAction) {
            return
        }

        // Posted rather than set, so this call works from any thread. The outcome comes back
        // through onGoBackCompleted.
        _browserGoBack.postValue(Unit)
    }

    fun onGoBackCompleted(success: Boolean) {
        // Cleared once handled, so a recreated view is not handed the same back press again.
        _browserGoBack.value = null
        // When the page could not go back, the base back handling runs instead.
        if (!success) {
            super.onBackPressed()
        }
    }

    /**
     * Cancelling the previous timer first means only the latest load can time out.
     */
    fun onLoadStarted() {
        requestTimeout?.cancel()
        // onError runs on the main dispatcher after the delay, unless onPageFinished or onError
        // cancels this job before then.
        requestTimeout = viewModelScope.launch {
            withContext(Dispatchers.Default) {
                delay(10000L)
            }
            // Report the page load as timed out
            onError(408)
        }
    }

    fun onPageFinished() {
        requestTimeout?.cancel()

        // A finish callback after an error leaves the error showing instead of marking the page
        // loaded.
        if (_browserState.value !is BrowserState.BrowserError) {
            _browserState.value = BrowserState.Loaded
        }
    }

    /**
     * The same two error strings are shown whatever errorCode is passed, and any pending timeout
     * is cancelled.
     */
    fun onError(
        errorCode: Int,
    ) {
        requestTimeout?.cancel()

        _browserState.value =
            BrowserState.BrowserError(
                resourceProvider.getString(R.string.cmp_something_went_wrong_error),
                resourceProvider.getString(R.string.cmp_legal_page_loading_error)
            )
    }

    /**
     * Any exception thrown while handling, such as a missing required query parameter reaching !!,
     * gives false instead of propagating.
     */
    fun shouldOverrideUrlLoading(
        url: String
    ): Boolean {
        return kotlin.runCatching {
            shouldOverrideUrlLoadingInternal(url)
        }.getOrElse {
            false
        }
    }

    private fun shouldOverrideUrlLoadingInternal(
        url: String
    ): Boolean {
        val uri = Uri.parse(url)

        if (uri.scheme == "action" && !uri.host.isNullOrEmpty()) {

            when (uri.host) {

                "open" -> {
                    val title = uri.getQueryParameter("title")

                    _title.value = if (!title.isNotNullOrEmpty()) {
                        defaultTitle
                    } else {
                        title
                    }
                }

                "support" -> {
                    close()
                    openSupportAction()
                }

                "goto" -> {
                    val targetUrl = uri.getQueryParameter("url")!!
                    // Clearing the flag before opening means repeated taps open at most one screen
                    // until the flag is set again.
                    if (isNavigatorReady) {
                        isNavigatorReady = false
                        // A URL that matches a known LinkAction gets that action's localised
                        // title. Any other URL opens with an empty title.
                        val action: LinkAction.UrlAction? = when (targetUrl) {
                            LinkAction.UrlAction.open_privacy_url.url -> LinkAction.UrlAction.open_privacy_url
                            LinkAction.UrlAction.open_terms_url.url -> LinkAction.UrlAction.open_terms_url
                            LinkAction.UrlAction.open_ads_privacy_url.url -> LinkAction.UrlAction.open_ads_privacy_url
                            LinkAction.UrlAction.open_opt_out_privacy_url.url -> LinkAction.UrlAction.open_opt_out_privacy_url
                            LinkAction.UrlAction.open_tcf_url.url -> LinkAction.UrlAction.open_tcf_url
                            else -> null
                        }
                        if (action != null) {
                            navigator.openBrowserFragment(
                                resourceProvider.getString(action.titleResId),
                                action.url
                            )
                        } else {
                            navigator.openBrowserFragment(
                                "",
                                targetUrl
                            )
                        }
                    }
                }

                "open-gdpr-settings" -> {
                    if (isNavigatorReady) {
                        isNavigatorReady = false
                        navigator.openAdvertisingPreferencesFragment()
                    }
                }

                "delete-user-data" -> {
                    val redirectUrl = uri.getQueryParameter("url")!!
                    deleteUserData(redirectUrl)
                }

                "update-ccpa-settings" -> {
                    // A status of on means do-not-sell, stored as REJECTED. Any other value, or no
                    // value, stores ACCEPTED.
                    val newState = if (uri.getQueryParameter("status") == "on") {
                        CcpaConsentState.REJECTED
                    } else {
                        CcpaConsentState.ACCEPTED
                    }
                    consentManager.ccpaManager.state = newState
                }

                "event" -> {
                    val eventName = uri.getQueryParameter("name")!!

                    blockBackActionIfNeeded(eventName, uri)

                    // Every query parameter is copied into the map, including name itself. For
                    // example, ?name=x&screen=2 logs {name=x, screen=2}.
                    val params = mutableMapOf<String, String>().also {
                        for (paramName in uri.queryParameterNames) {
                            it[paramName] = uri.getQueryParameter(paramName)!!
                        }
                    }

                    logger.logEvent(eventName, params)
                }
                else -> Unit
            }

            // Returning true tells the caller the URL was handled here.
            return true
        }

        // URLs with any other scheme, or with no host, are left for the caller to load.
        return false
    }
}
