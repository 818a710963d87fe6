package config.request

/**
 * Four retries of 30 seconds each, so at most two minutes of waiting.
 */
object RetryDelays {

    // Delays between retries, in seconds
    val retryDelayMillis = intArrayOf(30, 30, 30, 30)
}
