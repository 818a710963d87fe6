package app.fairfax.uploader

/**
 * Zabali vysledek ticker combine do [Pair].
 */
internal object TickerPairLambda {
    /**
     * The first element is the interval and the second is the gate. TickerFlatMapLambda reads them
     * in that order.
     */
    suspend operator fun invoke(code: Int, ready: Boolean): Pair<Int, Boolean> = Pair(code, ready)
}
