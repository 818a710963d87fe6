package app.consent3

/**
 * Suspend predicate that passes the given flag through unchanged.
 */
class ConsentFlagCollector : suspend (Boolean) -> Boolean {

    /**
     * Returns the flag as given, so used as a filter it passes only true.
     */
    override suspend fun invoke(flag: Boolean): Boolean = flag

}
