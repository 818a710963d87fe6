package splashflow

/**
 * Whether the splash screen's consent flow has finished.
 */
class ConsentFlowState {
    @JvmField
    var finished: Boolean = false
}
