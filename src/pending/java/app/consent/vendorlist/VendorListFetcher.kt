/*
 * Fetches the vendor list JSON over HTTP on the calling thread and passes a (language, body) pair
 * to the emitter. It passes an exception instead when the network is down, the response is
 * unsuccessful, the body is empty or not a JSON object, or no language can be found. The request
 * carries the caller's language and version, while the language in the result comes from a
 * response header when one is present.
 */
package app.consent.vendorlist

import app.utils.DebugModeChecker
import java.io.IOException
import java.util.Locale
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class VendorListFetcher(
    val deps: VendorListDeps,
    val language: String,
    val version: Int
) : o30.o<Pair<String, String>> {

    @Throws(IOException::class)
    override fun a(emitter: b40.a_2.a_3<Pair<String, String>>) {
        // This is checked before any request is built, so offline calls end without touching the
        // client.
        if (!deps.connectionManager.isNetworkAvailable()) {
            emitter.a(Exception("Network not available"))
            return
        }

        val client = deps.connectionManager.client()
        val request = Request.Builder()
            .header("Accept-Language", language)
            .header("X-Easy-Module-Ver", "5.24.0")
            .header("X-Easy-Module-Type", "streamB")
            .apply {
                val domain = DebugModeChecker.isTestEnvironment(deps.context)
                    .takeIf { it }
                    ?.run { "https://consent-test.example" }
                    ?: "https://consent.example"

                // A version of zero or below, such as -1, requests the list without the v
                // parameter, while 42 adds ?v=42.
                val url = if (version > 0) {
                    "$domain/api/v3/vendor_list?v=$version"
                } else {
                    "$domain/api/v3/vendor_list"
                }.toHttpUrl()

                url(url)
            }
            .get()
            .build()

        // use closes the response on every path, including when an exception is thrown.
        client.newCall(request).execute().use { response: Response ->
            try {
                require(response.isSuccessful) { "Unsuccessful response: ${response.code}" }
                val body = response.body
                    ?.string()
                    ?.takeIf { it.isNotEmpty() }
                    ?: throw Exception("Empty response body")

                // Parse response. Exception will be thrown if response is invalid
                JSONObject(body)

                // Fall back to the request language when the response has no language header
                val responseLanguage = response.header("X-Easy-Consent-Language")
                    ?.takeIf { it.isNotEmpty() }
                    ?: language.substringBefore('-').lowercase(Locale.ROOT)

                // For example, with no header and language "en-US" the result is "en". An empty
                // language, or one starting with '-', leaves nothing and throws here.
                if (responseLanguage.isEmpty()) throw Exception("Error: language code must not be empty!")

                emitter.b(Pair(responseLanguage, body))
            } catch (e: Exception) {
                if (!t30.c_2.b(emitter.get())) {
                    emitter.a(e)
                }
            }
        }
    }
}
