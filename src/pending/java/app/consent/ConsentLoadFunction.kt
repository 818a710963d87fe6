/*
 * Runs one of three one-argument actions chosen by kind. Kind 0 loads the vendor list for a
 * migration manager. Kind 1 parses embedded vendor list JSON into a repository. Any other kind
 * forwards to Jc.d. The target and the argument are cast to the types each kind expects, so a
 * mismatched pairing fails with ClassCastException.
 */
package app.consent

import app.consent.vendorlist.VendorListRepository
import app.consent3.ConsentAction
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Jc
import consentlog.ConsentLogging
import java.util.logging.Level
import vendorjson.VendorListDto

internal class ConsentLoadFunction(
    private val target: Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            val manager = target as ConsentMigrationManager
            value as ConsentAction
            val vendorListSource = manager.gdprManager.vendorListProvider.load()
            // Wraps the loaded vendor list, falling back on error.
            b40.i_2(
                b40.h_2(vendorListSource, VendorListWrapperFunction(WrapVendorListFunction())),
                androidx.fragment.app.y_2(),
                null,
            )
        }
        1 -> {
            val repository = target as VendorListRepository
            val json = value as String
            val mapper = repository.mapper
            val dto: VendorListDto = repository.gson.fromJson(json, VendorListDto::class.java)
            // The mapped list is applied under the fixed language tag "en", together with the raw
            // JSON text.
            repository.applyVendorList(mapper.map("en", dto), "en", json)
            val log = ConsentLogging.log
            if (log.isEnabled) {
                log.logger.log(Level.CONFIG, "[VendorList] embedded vendor list is loaded from assets")
            }
            // Returns Unit, because this path runs only for its side effects.
            Unit
        }
        else -> Jc.d(target as Jc, value as InMobiNative)
    }
}
