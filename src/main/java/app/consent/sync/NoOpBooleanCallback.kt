/*
 * Boolean callback that ignores its argument and does nothing.
 */
package app.consent.sync

class NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }
}
