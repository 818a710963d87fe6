/*
 * Adds the stored EUID as the x-easy-euid header to outgoing requests whose host ends with the
 * EUID domain from HostUtils, but only when the stored value is not empty; all other requests pass
 * through unchanged.
 */
package com.lorrafen.web

import com.lorrafen.identification.Identification
import com.lorrafen.identification.IdentificationApi
import com.lorrafen.web.utils.HostUtils
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

const val HEADER_EUID = "x-easy-euid"

internal class EuidRequestInterceptor(
    private val identification: IdentificationApi = Identification.getInstance()
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(
            if (identification.euid.isNotEmpty() && shouldAddEuid(request)) {
                request.newBuilder()
                    .header(HEADER_EUID, identification.euid)
                    .build()
            } else {
                request
            }
        )
    }

    /**
     * This is a plain suffix match, so subdomains of that domain also get the header.
     */
    private fun shouldAddEuid(request: Request): Boolean {
        return request.url.host.endsWith(HostUtils.getEuidDomain())
    }
}
