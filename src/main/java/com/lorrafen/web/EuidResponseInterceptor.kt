/*
 * Reads the x-easy-euid header from responses for hosts ending with the EUID domain and stores it
 * in identification, where the request interceptor picks it up for later calls.
 */
package com.lorrafen.web

import com.lorrafen.identification.Identification
import com.lorrafen.identification.IdentificationApi
import com.lorrafen.web.utils.HostUtils
import okhttp3.Interceptor
import okhttp3.Response

internal class EuidResponseInterceptor(
    private val identification: IdentificationApi = Identification.getInstance()
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        if (shouldExtractEuid(response)) {
            // Only a header that is present overwrites the stored value; when it is missing, the
            // stored value is kept.
            response.header(HEADER_EUID)?.also { euid ->
                identification.euid = euid
            }
        }

        return response
    }

    private fun shouldExtractEuid(response: Response): Boolean {
        return response.request.url.host.endsWith(HostUtils.getEuidDomain())
    }
}
