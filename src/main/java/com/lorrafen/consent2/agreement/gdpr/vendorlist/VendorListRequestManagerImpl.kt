/*
 * Performs a blocking GET for the vendor list on the IO scheduler. It sends the given language
 * string as Accept-Language to a URL built from the configured host. With no network it fails at
 * once without a request. On success the Response goes to the subscriber, which must close it.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist

import android.content.Context
import com.lorrafen.consent2.utils.ConsentHostUtils
import com.lorrafen.web.ConnectionManagerApi
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response

internal class VendorListRequestManagerImpl(
    private val context: Context,
    private val connectionManager: ConnectionManagerApi
) : VendorListRequestManager {

    /**
     * Recomputed on each call, so a host change is picked up by the next load.
     */
    private val url: HttpUrl
        get() = "${ConsentHostUtils.getHostUrl(context)}/api/v1/vendor_list".toHttpUrl()

    override fun load(acceptLanguage: String): Single<Response> {
        return Single.create<Response> { emitter ->
            if (connectionManager.isNetworkAvailable) {
                try {
                    val call = connectionManager
                        .client
                        .newCall(
                            Request.Builder()
                                .header(HEADER_ACCEPT_LANGUAGE, acceptLanguage)
                                .url(url)
                                .get()
                                .build()
                        )
                    // Disposing the subscription cancels the in-flight call.
                    emitter.setCancellable { call.cancel() }
                    // If the subscriber left during execute, the response is closed here, since
                    // nobody else will receive it.
                    call.execute()
                        .also { if (emitter.isDisposed) it.close() else emitter.onSuccess(it) }
                } catch (e: Throwable) {
                    // tryOnError delivers only if the subscriber is still attached, so an error
                    // after cancellation is not raised as undeliverable.
                    emitter.tryOnError(e)
                }
            } else {
                emitter.onError(Exception("Network not available"))
            }
        }.subscribeOn(Schedulers.io())
    }
}
