/*
 * Maps any throwable to None, ignoring the error itself.
 */
package app.consent

import ui.None

internal class ThrowableToDefaultMapper : s30.f_2<Throwable, Any> {
    override fun apply(t: Throwable): Any = None
}
