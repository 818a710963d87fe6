package app.billing.consume

/**
 * API for consuming inapps
 */
interface ConsumeApi {
    /**
     * Consume inapp purchases
     */
    suspend fun consumeProduct(productId: String)
}
