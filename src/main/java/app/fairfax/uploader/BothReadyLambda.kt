package app.fairfax.uploader

/**
 * Zkombinuje dva Boolean signaly ready stavu. Plati jen kdyz oba jsou true.
 */
internal object BothReadyLambda {
    /**
     * True only when both signals are true; either false yields false.
     */
    suspend operator fun invoke(firstReady: Boolean, secondReady: Boolean): Boolean = firstReady && secondReady
}
