/*
 * Chooses what a timed-out or failed vendor list refresh falls back to. Mode 0 serves the
 * repository, and any other mode delegates to Jc.a with the flag, owner and argument.
 */
package app.consent.vendorlist

import app.consent.logging.ConsentLog
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Jc
import java.util.logging.Level

class FallbackHandler(
    val mode: Int,
    val owner: Any,
    val useEmbedded: Boolean
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            0 -> {
                val instance = owner as VendorListRepository
                val log = ConsentLog.log
                if (log.enabled) {
                    log.logger.log(Level.CONFIG, "[VendorList] get vendorList timeout, use embedded=$useEmbedded")
                }
                // With the flag set, a usable cached version returns the same result as the
                // no-flag case. Otherwise the lazy embedded fallback is created on first access
                // and reused on later calls.
                if (useEmbedded) {
                    if (instance.isCachedVersionUsable()) x30.e_2.b else instance.fallbackVendorList.value
                } else {
                    x30.e_2.b
                }
            }

            else -> {
                val instance = owner as Jc
                val inMobiNative = p1 as InMobiNative
                Jc.a(useEmbedded, instance, inMobiNative)
            }
        }
    }
}
