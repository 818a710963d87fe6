package lanvitec.playable

class PlayableViewModelClose(
    val viewModel: PlayableViewModel,
) {
    /**
     * Sends close action for playable ad.
     */
    suspend operator fun invoke() {
        // Suspends while closeChannel cannot take the command, so the caller may wait here.
        viewModel.closeChannel.send(PlayableCommand.Close)
    }
}
