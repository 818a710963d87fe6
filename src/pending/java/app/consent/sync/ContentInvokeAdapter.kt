/*
 * Forwards apply to the wrapped function's invoke and casts its result to Unit.
 */
package app.consent.sync

class ContentInvokeAdapter(
    private val function: androidx.compose.foundation.content.internal.b_2,
) : s30.f_2<Any, Unit> {

    override fun apply(value: Any): Unit = function.invoke(value) as Unit
}
