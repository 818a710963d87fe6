/*
 * Gives adapters the minimum price a bid must reach without a floor.
 */
package app.dalvavel

interface PriceParams {
    val minPrice: Double
}
