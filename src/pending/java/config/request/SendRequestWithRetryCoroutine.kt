/*
 * Fetches a config, retrying failed attempts with fixed pauses while the network stays available.
 * Each pass builds fresh request parameters and a FetchConfigRequest, then runs it on the
 * manager's I/O dispatcher through SendRequestCoroutine. After each pass the loop either stops, on
 * success or when retries run out, or it classifies the failure, reports it to the status listener
 * and waits before the next pass.
 */
package config.request

import api.ApiResult
import com.google.gson.h
import connection.RequestOptions
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.logging.Level
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.config2.ConfigModule
import network.NoInternetFailure
import network.RequestParams
import okhttp3.internal.http2.ConnectionShutdownException
import params.RequestSettings

/**
 * Sends a config request, retrying failed attempts
 */
class SendRequestWithRetryCoroutine(
    private val initialManager: RequestManager2,
    private val retriesEnabled: Boolean,
    private val tag: String,
    private val statusListener: (status: RequestError.NetworkError) -> Unit,
    private val settings: RequestSettings,
    private val options: RequestOptions,
    private val requestHeaders: Map<String, h>,
    private val requestUrl: String,
    private val userAgentValue: String,
    private val requestValue: String,
) {

    suspend fun run(): ConfigResult {

        val manager = initialManager

        // Checked before the loop: with no network at the start, run throws at once. The in-loop
        // check below instead ends with a NoInternetFailure result.
        if(!manager.connectionManager.isNetworkAvailable()) {
            val log = ConfigModule.CONFIG
            if (log.enabled) {
                log.logger.log(Level.SEVERE, "$tag: failed - no internet")
            }
            throw NoInternetException.instance
        }

        // The request headers are only attached to the first attempt
        var isFirstAttempt = true
        // With retries on, there are four 30-second pauses, so at most five attempts. With retries
        // off, the empty array makes the first failure final.
        val secDelays = if(retriesEnabled) RetryDelays.retryDelayMillis else IntArray(0)
        var currentRetry = 0

        var result: ApiResult<ConfigResult>
        while(true){
            // Rechecked before every attempt, so a network lost during a wait ends the loop with a
            // failure instead of sending.
            if (!manager.connectionManager.isNetworkAvailable()) {
                result = ApiResult.Failure(NoInternetFailure("Retry conditions are not satisfied"))
                break
            }

            val log = ConfigModule.CONFIG
            if (log.enabled) {
                log.logger.log(Level.FINE, "$tag: send")
            }

            val id = manager.identificationApi.id()
            val params = RequestParams(
                manager.requestFactory,
                settings,
                manager.configMetadata,
                options,
                if (isFirstAttempt) requestHeaders else null,
            )
            val request = FetchConfigRequest(requestUrl, id, userAgentValue, requestValue, params)

            // SendRequestCoroutine turns any thrown error into ApiResult.Failure, so the loop
            // handles results, not exceptions.
            val response = withContext(manager.ioDispatcher){
                SendRequestCoroutine(
                    request,
                    manager,
                    ).run()
            }

            // currentRetry counts the waits done so far. For example, with four delays the fifth
            // failed attempt (currentRetry 4) is returned as final.
            if (response is ApiResult.Success || currentRetry >= secDelays.size) {
                //Completed request or out of retries
                result = response
                break
            }

            // The index is read before the increment, so the first wait uses secDelays[0].
            val retrySec = secDelays[currentRetry]
            currentRetry++
            isFirstAttempt = false

            //Failed request
            val description = manager.describeResult(response)
            if (response is ApiResult.Failure) {
                if (log.enabled) {
                    log.logger.log(Level.SEVERE, "$tag: failed - $description", response.error)
                }
            } else {
                if (log.enabled) {
                    log.logger.log(Level.SEVERE, "$tag: failed - $description")
                }
            }

            // HTTP errors count as connection failures, and connect-level errors as no internet.
            // Timeouts and interrupted I/O count as timeouts, so a SocketTimeoutException gives
            // Timeout.
            val e = when (response) {
                is ApiResult.HttpError -> RequestError.NetworkError.ConnectionFailed
                is ApiResult.Failure -> when (response.error) {
                    is NoInternetFailure,
                    is UnknownHostException,
                    is ConnectionShutdownException,
                    is ConnectException -> RequestError.NetworkError.NoInternet
                    is SocketTimeoutException,
                    is InterruptedIOException -> RequestError.NetworkError.Timeout
                    else -> RequestError.NetworkError.ConnectionFailed
                }
                is ApiResult.Success -> null
            }

            // e is null only for Success, which has already left the loop, so the listener hears
            // about each failed attempt that will be retried.
            if (e != null) {
                statusListener(e)
            }

            if(log.enabled){
                log.logger.log(
                    Level.CONFIG,
                    "$tag: Retry in $retrySec(s)"
                )
            }

            //Waiting until the next retry
            delay(retrySec * 1000L)
        }

        // An HTTP error becomes a ConfigRequestException carrying the code and its label. A
        // failure rethrows the exception it carried.
        when (result) {
            is ApiResult.Success -> {
                val config = result.data
                val log = ConfigModule.CONFIG
                when (config) {
                    is ConfigResult.Success -> {
                        if (log.enabled) {
                            log.logger.log(Level.FINE, "$tag: complete, eTag = ${config.eTag}")
                        }
                    }
                    ConfigResult.NotModified -> {
                        if (log.enabled) {
                            log.logger.log(Level.FINE, "$tag: not modified, skipping update")
                        }
                    }
                }
                // NotModified is returned like a new config; here it is only logged differently.
                return config
            }
            is ApiResult.HttpError -> throw ConfigRequestException(result.code, manager.describeResult(result))
            is ApiResult.Failure -> throw result.error
        }
    }
}
