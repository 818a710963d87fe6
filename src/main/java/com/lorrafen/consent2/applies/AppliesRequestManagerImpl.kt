/*
 * Fetches region data over HTTP with OkHttp and parses it from response headers into AppliesData.
 * The blocking call is wrapped in a Single that runs on the IO scheduler. Any failure reaches the
 * subscriber as an error, and the error is also logged.
 */
package com.lorrafen.consent2.applies

import android.content.Context
import com.lorrafen.consent2.log.ConsentLog
import com.lorrafen.consent2.utils.ConsentHostUtils
import com.lorrafen.web.ConnectionManagerApi
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response

internal class AppliesRequestManagerImpl(
        private val context: Context,
        private val connectionManager: ConnectionManagerApi
) : AppliesRequestManager {

    override fun loadApplies(): Single<AppliesData> {
        // Single.create wraps the blocking execute(). subscribeOn(Schedulers.io()) below keeps it
        // off the caller's thread.
        return Single.create<Response> { emitter ->
            if (connectionManager.isNetworkAvailable) {
                // runCatching routes exceptions from building the URL or executing the call to
                // onError, so they do not escape the emitter.
                runCatching {
                    connectionManager.client.newCall(
                            Request.Builder()
                                    .url(getUrl())
                                    .get()
                                    .build()
                    ).execute()
                            .let(emitter::onSuccess)
                }.onFailure(emitter::onError)
            } else {
                emitter.onError(Exception("Network not available"))
            }
        }
                .map { response ->
                    response.use {
                        // response.use closes the response body after parsing. A missing header
                        // fails the !! check, and a non-numeric one fails toInt(); either way the
                        // Single ends with an error. An unknown number maps to Region.UNKNOWN, so
                        // header "1" gives EU and "7" gives UNKNOWN.
                        AppliesData(
                                region = Region.fromInt(response.header(HEADER_REGION)!!.toInt()),
                                gdprVendorListVersion = response.header(HEADER_GDPR_VENDOR_LIST_VERSION)!!.toInt()
                        )
                    }
                }
                .doOnError { ConsentLog.e("Error on load region request: ${it.message}") }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Appends the API path to the configured host. toHttpUrl throws on a malformed result, and
     * that exception is caught by runCatching above.
     */
    private fun getUrl(): HttpUrl {
        return "${ConsentHostUtils.getHostUrl(context)}/api/v1/applies"
                .toHttpUrl()
    }

}
