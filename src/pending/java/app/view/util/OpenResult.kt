/*
 * Reports whether an open request was handled, with an optional error; both shared constants carry
 * no error.
 */
package app.view.util

internal class OpenResult(val handled: Boolean, val error: OpenError?) {
    companion object {
        val HANDLED = OpenResult(handled = true, error = null)
        val UNHANDLED = OpenResult(handled = false, error = null)
    }
}
