/*
 * Runs a playable campaign screen. At construction it builds the campaign URL and starts a load
 * through the repository. A successful load sets up a web view client and arms a one-time show
 * step for onReadyToShowCampaign. A failed load, or a web view error, sets the error state and
 * allows closing. Close and back share one path that reports closure and emits a Close event. CTA
 * clicks report the click, track it, and on success emit an OpenUrl event.
 */
package com.lorrafen.lanvitec.ui.playable

import android.net.Uri
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bc.Campaign
import dc.PlayableCampaignInfo
import gc.Tracker
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import se.TrackResult
import yc.CampaignRepository
import yc.NavigationEvent
import yc.PlayableUiState
import cd.PlayableWebViewClient
import cd.PlayableWebViewListener
import qc.ClickRunner
import zc.PlayableCampaignType

internal class PlayableViewModel(
    private val campaign: Campaign,
    private val repository: CampaignRepository,
    private val tracker: Tracker
) : ViewModel() {

    /**
     * Each read casts again, so campaign info of another type throws ClassCastException wherever
     * this is used.
     */
    private val campaignInfo: PlayableCampaignInfo
        get() = campaign.info as PlayableCampaignInfo

    /**
     * For timers of 30 and 5 on a rewarded campaign, the URL gains
     * "video_timer=30&endcard_timer=5&placement=rewarded".
     */
    val url: String = Uri.parse(campaignInfo.url)
        .buildUpon()
        .appendQueryParameter("video_timer", campaignInfo.timers.videoTimer.toString())
        .appendQueryParameter("endcard_timer", campaignInfo.timers.endcardTimer.toString())
        .appendQueryParameter(
            "placement",
            if (campaignInfo.isRewarded) {
                "rewarded"
            } else {
                "main"
            }
        )
        .build()
        .toString()

    /**
     * This is assigned only after a successful load, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webViewClient: WebViewClient

    private val trackClickRunner = ClickRunner<Unit>()

    private var showCampaignOnViewReady = false
    private var isClosed = false
    private val listener = object : PlayableWebViewListener {
        override fun onError() {
            showFailed = true
            _uiState.value = _uiState.value.copy(showError = true, showLoading = false)
        }
    }

    private var showFailed = false

    /**
     * Rewarded campaigns start as not closable, but close still goes ahead once showFailed is set.
     */
    private var canBeClosed =
        !campaign.isRewarded // non rewarded campaign can be closed at any time

    private val _uiState = MutableStateFlow(PlayableUiState(false, false, null))
    val uiState: StateFlow<PlayableUiState> = _uiState

    /**
     * The buffered channel lets send return without waiting for a collector until the buffer
     * fills. receiveAsFlow hands each event to only one collector.
     */
    private val navigationEventsChannel = Channel<NavigationEvent>(Channel.BUFFERED)
    val navigationEventsFlow: Flow<NavigationEvent> = navigationEventsChannel.receiveAsFlow()

    /**
     * This block comes after _uiState is declared, because the launched coroutine can start
     * running at once on the main dispatcher and write to it.
     */
    init {
        viewModelScope.launch {
            val campaignLoadResult = repository.load(campaignInfo, url)
            if (campaignLoadResult != null) {
                // The when is used as an expression, so it must cover every campaign type, and a
                // new type needs a branch here.
                val ctaStringRes = when (campaignLoadResult.type) {
                    PlayableCampaignType.Red -> 7
                    PlayableCampaignType.Green -> 6
                }
                webViewClient = PlayableWebViewClient(listener, campaignLoadResult)
                showCampaignOnViewReady = true
                _uiState.value = _uiState.value.copy(ctaTextRes = ctaStringRes)
            } else {
                showFailed = true
                _uiState.value = _uiState.value.copy(showError = true, showLoading = false)
            }
        }
    }

    private fun close() {
        // If neither condition holds, the call is ignored; for example, back on a rewarded
        // campaign that loaded successfully does nothing.
        if (canBeClosed || showFailed) {
            isClosed = true
            campaign.onClosed()
            // The send runs in a coroutine because send can suspend.
            viewModelScope.launch {
                navigationEventsChannel.send(NavigationEvent.Close)
            }
        }
    }

    fun onCloseClick() = close()

    fun onBackPressed() = close()

    fun onReward() {
    }

    override fun onCleared() {
        // The guard keeps onCleared from reporting closure again after close has already done so.
        if (!isClosed) {
            campaign.onClosed()
            isClosed = true
        }
        super.onCleared()
    }

    fun onCtaClick() {
        viewModelScope.launch {
            trackClickRunner.run {
                campaign.onClicked()

                val result = tracker.track(campaignInfo)
                // Only a successful tracking result leads to navigation. Any other result ends the
                // click without an event.
                if (result is TrackResult.Success) {
                    navigationEventsChannel.send(NavigationEvent.OpenUrl(result.url))
                }
            }
        }
    }

    fun onReadyToShowCampaign() {
        viewModelScope.launch {
            if (showCampaignOnViewReady) {
                // The flag is cleared first, so later calls skip this block unless a new load arms
                // it again.
                showCampaignOnViewReady = false
                _uiState.value = _uiState.value.copy(showLoading = false)

                tracker.trackReady(campaignInfo)
                campaign.onShown()
            }
        }
    }
}
