/*
 * Loads the vendor list, its details and the partner list, and turns them into the rows the
 * purposes screen shows. It then publishes them through the view model's loading, loaded and error
 * state. The vendor list and its details must both arrive within ten seconds together. Any
 * failure, including that timeout, ends in the error state instead of propagating.
 */
package adpreferences

import adpreferences.common.AdPrefsState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import logs.Logs
import privacy.PrivacySettings
import app.consent.vendorlist.VendorListProvider
import java.util.logging.Level

internal suspend fun PurposesViewModel.fetchVendorList() {
    try {
        // Both repository reads share one ten-second budget. Exceeding it throws
        // TimeoutCancellationException, which the catch below turns into the error state.
        val (consentData, vendorList, vendorDetails) = withTimeout(10000L) {
            val vendorListData = this@fetchVendorList.settings.let { settings ->
                VendorListProvider
                    .getVendorList(
                        settings.vendorListRepository().vendorListRequest(),
                        3000L,
                        8
                    )
                    .await()
            }
            val listAndDetails = this@fetchVendorList.settings.vendorListRepository().vendorListWithDetails().await()
            Triple(vendorListData, listAndDetails.first, listAndDetails.second)
        }

        val agapPartnerList = withContext(Dispatchers.IO) {
            this@fetchVendorList.settings.agapManager().partnerListLoader.load()
        }

        val listData = withContext(Dispatchers.Default) {
            val settings = this@fetchVendorList.settings
            // If the vendor list request produced null, consentData!! throws here, and that also
            // ends in the error state.
            generateListData(
                consentData!!,
                vendorDetails,
                vendorList,
                agapPartnerList,
                settings.agapManager().state(),
                PrivacySettings(settings.privacyManager().currentSettings()),
                listConfig
            )
        }

        items = listData

        delay(300)

        loading.value = false
        loaded.value = true
        updateItems()
    } catch (error: Throwable) {
        // Ordinary cancellation is rethrown so the coroutine stops as asked, while a timeout is
        // handled like any other failure.
        if (error is CancellationException && error !is TimeoutCancellationException) throw error
        val log = Logs.consent
        if (log.isEnabled) {
            log.logger.log(Level.WARNING, "Error retrieving vendor list: " + error.message)
        }
        errorState.value = AdPrefsState.Error
    }
}
