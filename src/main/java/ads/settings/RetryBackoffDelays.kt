package ads.settings

/**
 * Default backoff delays.
 */
object RetryBackoffDelays {
    
    /** Exponential backoff delays: 2, 4, 8, 16, 32, 64 */
    val delays = listOf(2L, 4L, 8L, 16L, 32L, 64L)
}
