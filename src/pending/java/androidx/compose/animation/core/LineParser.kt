/*
 * A single-argument function picked by id: 0 passes an AnimationVector2D to VectorConvertersKt.h,
 * and any other id parses a "number,name" line into a Pair or null.
 */
package androidx.compose.animation.core

class LineParser(
    val id: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (id) {
            0 -> {
                return VectorConvertersKt.h(p1 as AnimationVector2D)
            }
            else -> {
                val line = p1 as String
                val parts = line.split(",")
                // It needs exactly two comma fields. "1.5, speed" gives Pair("speed", 1.5) and
                // "2," gives Pair("", 2.0), while "1,2,3" or "x, speed" gives null.
                if (parts.size == 2) {
                    val number = parts[0].trim().toDoubleOrNull()
                    val name = parts[1].trim()
                    if (number != null) {
                        return Pair(name, number)
                    }
                }
                return null
            }
        }
    }

}
