/*
 * Holds the shared dependencies a config request needs and turns request outcomes into short text
 * labels. These dependencies are the network check, the ID source, settings, config metadata and
 * the request-parameter factory built from the context and trackers. The retry sender reads these
 * fields on every attempt and switches to ioDispatcher to send. describeResult maps an HTTP error
 * to its status code, a failed call to a label picked by exception type, and a success to an empty
 * string.
 */
package config.request

import app.analytics.adconfig.AdConfigEventReporter
import android.content.Context
import api.ApiResult
import connection.ConnectionManager
import dispatchers.AppDispatchers
import identification.IdentificationApi
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CoroutineDispatcher
import modules.AnalyticsModulesApi
import network.AppInfo
import network.NoInternetFailure
import newsession.NewSessionTracker
import session.SessionTracker
import settings.Settings

class RequestManager2(
    context: Context,
    val connectionManager: ConnectionManager,
    sessionTracker: SessionTracker,
    newSessionTracker: NewSessionTracker,
    val settings: Settings,
    val logger: AdConfigEventReporter,
    val identificationApi: IdentificationApi,
    val configMetadata: ConfigMetadata,
    val analyticsModulesApi: AnalyticsModulesApi,
) {

    val ioDispatcher: CoroutineDispatcher = AppDispatchers.io
    val requestFactory = AppInfo(context, identificationApi, sessionTracker, newSessionTracker)
    var lastFetchTime = 0L

    /**
     * The when is exhaustive over the sealed NetworkError, so a new subtype will not compile until
     * it gets a label here.
     */
    fun describeError(error: RequestError.NetworkError): String = when(error){

        RequestError.NetworkError.NoInternet -> "no_internet"
        RequestError.NetworkError.ConnectionFailed -> "connection exception"
        RequestError.NetworkError.Timeout -> "timeout"
    }

    fun describeResult(result: ApiResult<*>): String = when (result) {
        is ApiResult.HttpError -> result.code.toString()
        is ApiResult.Failure -> when {
            // A missing network and a failed host lookup get the same label, so an
            // UnknownHostException yields "no_internet".
            result.error is NoInternetFailure || result.error is UnknownHostException -> "no_internet"
            result.error is SocketTimeoutException -> "timeout"
            // A ConnectException falls through to "connection exception" here, though the retry
            // loop classifies it as NoInternet.
            result.error is SSLHandshakeException -> "ssl handshake exception"
            else -> "connection exception"
        }
        is ApiResult.Success -> ""
    }
}
