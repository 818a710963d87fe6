package purposes

/**
 * IAB TCF purpose ids each kind of analytics partner processes data for.
 */
object PurposeSets {
    /** Store/access information, measure content performance, market research. */
    val analytics: Set<Int> = setOf(1, 8, 9)

    /** Measure content performance, market research, develop and improve products. */
    val ets: Set<Int> = setOf(8, 9, 10)
}
