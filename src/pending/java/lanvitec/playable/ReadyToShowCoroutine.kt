package lanvitec.playable

class ReadyToShowCoroutine(
    val viewModel: PlayableViewModel,
) {
    /**
     * On the first ready signal marks the playable as loaded, tracks it and notifies the campaign.
     */
    suspend operator fun invoke() {
        with(viewModel) {
            // The flag is cleared before the calls, so later ready signals do nothing and tracking
            // and the callback run once.
            if (isWaitingForReady) {
                isWaitingForReady = false
                state.value = state.value.copy(isLoaded = true)
                linkTracker.webViewReady(campaignInfo())
                campaign.onPlayableReady()
            }
        }
    }
}
