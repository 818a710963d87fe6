package ads.settings

/**
 * Default load backoff delays.
 */
object BackoffDelays {
    
    /** Delay values in seconds for exponential backoff (2, 4, 8, 16, 32, 64 seconds) */
    val delays = listOf(2L, 4L, 8L, 16L, 32L, 64L)
}
