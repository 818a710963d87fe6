/*
 * Drives the consent screen as it starts. Depending on the open mode, it either waits for the
 * consent request state or navigates straight to privacy settings, ad preferences or a browser
 * page. Two LiveData signals tell the observer when the flow is ready and when it has finished.
 * Finishing is triggered either by a FINISH request state or by any emission of the navigator's
 * isReadyToFinish stream, and both paths clear the navigator first.
 */
package com.lorrafen.consent2.ui.consent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrafen.consent2.ConsentManager
import com.lorrafen.consent2.ConsentRequestState
import com.lorrafen.consent2.log.ConsentLog
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import com.lorrafen.consent2.ui.consent.navigation.ConsentNavigatorExt
import com.lorrafen.consent2.utils.ResourceProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

internal class ConsentViewModel(
    private val navigator: ConsentNavigatorExt,
    private val openMode: ConsentOpenMode,
    private val consentManager: ConsentManager,
    private val resourceProvider: ResourceProvider
) : ViewModel() {

    private val _consentFlowReady = MutableLiveData<Unit>()
    val consentFlowReady: LiveData<Unit> = _consentFlowReady

    private val _consentFlowFinished = MutableLiveData<Unit>()
    val consentFlowFinished: LiveData<Unit> = _consentFlowFinished

    private var isReadyToFinishJob: Job? = null

    /**
     * Setting value directly requires the main thread; the callers run in viewModelScope, which
     * dispatches on the main thread.
     */
    private fun finish() {
        navigator.clear()
        _consentFlowFinished.value = Unit
    }

    private fun subscribeToConsentNavigation() {
        viewModelScope.launch {
            // Suspends until the first request state arrives, and acts only on that one state.
            when (consentManager.consentRequestState.firstOrError().await()) {
                ConsentRequestState.FINISH -> finish()
                else -> {
                    _consentFlowReady.postValue(Unit)
                    navigator.openConsentRequestFragment(consentManager.uiVariant)
                }
            }
        }
    }

    private fun subscribeToIsReadyToFinish() {
        // Repeated onStart calls do not stack a second collector while one is still active.
        if (isReadyToFinishJob?.isActive == true) return
        isReadyToFinishJob = viewModelScope.launch {
            navigator.isReadyToFinish().asFlow().collect {
                finish()
            }
        }
    }

    fun onStart(isFirstLaunch: Boolean) {
        ConsentLog.d("ConsentViewModel onStart, openMode $openMode")
        subscribeToIsReadyToFinish()
        // Only the first launch opens a screen; later starts only reattach the finish
        // subscription.
        if (!isFirstLaunch) return

        when (openMode) {
            // Waits one second on the default dispatcher, subscribes to the request state, then
            // suspends until consentManager.start() completes. UPDATE subscribes without calling
            // start.
            ConsentOpenMode.NORMAL -> viewModelScope.launch {
                withContext(Dispatchers.Default) {
                    delay(1000)
                }
                subscribeToConsentNavigation()
                consentManager.start().await()
            }
            ConsentOpenMode.UPDATE -> subscribeToConsentNavigation()
            ConsentOpenMode.PRIVACY_SETTINGS -> navigator.openPrivacySettingsFragment()
            ConsentOpenMode.ADS_PREFERENCES -> navigator.openAdvertisingPreferencesFragment()
            ConsentOpenMode.TERMS -> navigator.openBrowserFragment(
                title = resourceProvider.getString(LinkAction.UrlAction.open_terms_url.titleResId),
                url = LinkAction.UrlAction.open_terms_url.url
            )
            ConsentOpenMode.PRIVACY_POLICY -> navigator.openBrowserFragment(
                title = resourceProvider.getString(LinkAction.UrlAction.open_privacy_url.titleResId),
                url = LinkAction.UrlAction.open_privacy_url.url
            )
        }
    }

    fun onBackPressed() {
        navigator.hardwareBack()
    }
}
