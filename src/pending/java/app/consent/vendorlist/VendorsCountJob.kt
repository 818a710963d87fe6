/*
 * Suspending job that returns the vendor count from vendorListRepository.vendorCount.
 */
package app.consent.vendorlist

internal class VendorsCountJob(
    private val vendorListRepository: VendorListProviderImpl,
) {

    suspend operator fun invoke(): Int {
        return vendorListRepository.vendorCount.K()
    }
}
