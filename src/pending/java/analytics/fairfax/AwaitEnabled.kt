/*
 * Reports whether the shared analytics configuration currently has tracking switched off.
 */
package analytics.fairfax

class AwaitEnabled(
    private val analytics: FairFaxAnalytics,
) {
    operator fun invoke(value: Int): Boolean {
        return !analytics.configFlow.value.enabled
    }
}
