package com.lorrafen.web

import android.content.Context
import com.lorrafen.web.log.WebLog
import io.reactivex.Single

private const val PARAM_ACTION = "action"

/**
 * The basic class that is used to load data from the server.
 *
 * @param context Application Context.
 */
open class BaseRequestManager protected constructor(
    protected val context: Context,
    protected val connectionManager: ConnectionManager
) {

    /**
     * Check connection to server.
     */
    protected val isConnected: Single<Boolean>
        get() = Single.just(connectionManager.isNetworkAvailable)
            .doOnSuccess { isConnected ->
                if (!isConnected) WebLog.d("No Internet connection")
            }

    /**
     * Create base request parameters.
     *
     * @param action Type of action to perform with content on the server.
     * @param serverParamsProviders Request parameter handlers.
     */
    protected fun prepareBaseRequestParams(
        action: String,
        serverParamsProviders: Set<ServerParamsProvider>? = null
    ): Single<MutableMap<String, String>> {
        val params = mutableMapOf<String, String>()
        // With null or empty providers the map holds only the action. When providers share a key,
        // the one iterated later in the set wins.
        serverParamsProviders?.forEach {
            params.putAll(it.params)
        }
        // Set after the providers so a provider that supplies an "action" key is always
        // overwritten by the argument.
        params[PARAM_ACTION] = action
        return Single.just(params)
    }
}
