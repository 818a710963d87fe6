/*
 * Maps state codes onto a close timer: 2 starts it, 3 cancels its job, 4, 6 and 7 stop it, and
 * other codes are ignored.
 */
package ads.interstitial

internal class StateFixContinuation(
    private val target: AbstractCloseTimer
) {
    fun onState(s: Int) = with(target) {
        when (s) {
            2 -> {
                start()
            }
            3 -> {
                job?.cancel()
                job = null
            }
            4, 6, 7 -> {
                stop()
            }
        }
    }
}
