/*
 * A single-argument function picked by id: 0 hands a DpOffset to VectorConvertersKt.g, and any
 * other id measures a TextEntry.
 */
package androidx.compose.animation.core

import androidx.compose.ui.unit.DpOffset

import content.TextEntry

class DpOffsetMapper(
    val id: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (id) {
            // Passing the wrong argument type for the id throws ClassCastException.
            0 -> VectorConvertersKt.g(p1 as DpOffset)
            else -> (p1 as TextEntry).text.length
        }
    }
}
