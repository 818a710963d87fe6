/*
 * Reads the bundled vendor list from app assets. It first tries to read the bundled vendor count
 * and passes it to the repository's vendorCount when the count is positive.
 */
package app.consent.vendorlist

import app.consent.logging.ConsentLog
import app.utils.IoUtils
import java.io.IOException
import java.util.concurrent.Callable
import java.util.logging.Level

class EmbeddedVendorListLoader(
    val owner: VendorListRepository
) : Callable<String> {

    @Throws(IOException::class)
    override fun call(): String {
        val context = owner.context

        // Any failure reading or parsing the count, such as a non-numeric asset, is logged at
        // SEVERE and does not stop the JSON load below.
        runCatching {
            val count = IoUtils.readString(
                context.assets.open("embedded_vendor_list_count")
            ).toInt()

            if (count > 0) {
                val log = ConsentLog.log
                if (log.enabled) {
                    log.logger.log(Level.FINE, "[VendorList] vendors count loaded: $count")
                }
                owner.vendorCount.e0(count)
            }
        }.onFailure {
            val log = ConsentLog.log
            if (log.enabled) {
                log.logger.log(Level.SEVERE, "[VendorList] failed to read embedded vendors count", it)
            }
        }

        val log = ConsentLog.log
        if (log.enabled) {
            log.logger.log(Level.FINE, "[VendorList] Loading stored vendor list from assets")
        }
        // Unlike the count, an IOException here is not caught and reaches the caller.
        return IoUtils.readString(
            context
                .assets
                .open("embedded_vendor_list.json")
        )
    }
}
