package lanvitec.playable

class CtaClickCoroutine(
    val viewModel: PlayableViewModel,
) {
    /**
     * Runs click tracking, or waits for the run that is already in progress.
     */
    suspend operator fun invoke() {
        // Taps that arrive during a run join that run, so they report no extra click.
        viewModel.tracker.joinPreviousOrRun { ClickTrackingCoroutine(viewModel)() }
    }
}
