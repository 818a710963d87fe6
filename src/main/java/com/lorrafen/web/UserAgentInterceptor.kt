/*
 * Sets the User-Agent header of every request to the app's package and version name, replacing any
 * value already set.
 */
package com.lorrafen.web

import android.content.Context
import com.lorrafen.extensions.versionName
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Add User-Agent header.
 *
 * Default format is `com.example.app/android/1.0.0`
 *
 * @param context - Application context.
 */
internal class UserAgentInterceptor(context: Context) : Interceptor {

    /**
     * Built once per interceptor with US locale formatting; for example, package com.example.app
     * at version 1.0.0 gives com.example.app/android/1.0.0.
     */
    private val userAgent = String.format(
        Locale.US,
        "%s/android/%s",
        context.packageName,
        context.versionName
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val newRequest = request.newBuilder()
            .header("User-Agent", userAgent)
            .build()

        return chain.proceed(newRequest)
    }

}
