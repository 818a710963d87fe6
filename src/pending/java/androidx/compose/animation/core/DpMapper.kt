/*
 * A single-argument function picked by id: 0 passes a Dp to VectorConvertersKt.b, and any other id
 * returns a CharSequence's length.
 */
package androidx.compose.animation.core

import androidx.compose.ui.unit.Dp

class DpMapper(
    val id: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // Every id other than 0, including negatives, takes the else branch.
        return when(id) {
            0 -> {
                VectorConvertersKt.b(p1 as Dp)
            }
            else -> (p1 as CharSequence).length
        }
    }
}
