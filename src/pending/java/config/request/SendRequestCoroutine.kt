package config.request

import api.ApiResult
import config.request.ConfigRequest

/**
 * Sends a single config request; any thrown error is returned as a failed result
 */
class SendRequestCoroutine(
    private val request: ConfigRequest<ConfigResult>,
    private val manager: RequestManager2,
) {

    /**
     * Any throwable from getting the client or running the request becomes a Failure, so the
     * caller gets a result instead of an exception.
     */
    suspend fun run(): ApiResult<ConfigResult> {

        return runCatching {
            val callFactory = manager.connectionManager.client()
            request.exec(callFactory)
        }.getOrElse {
            ApiResult.Failure(it)
        }
    }
}
