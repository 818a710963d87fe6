/*
 * Bridges OkHttp's asynchronous Callback to a suspended coroutine. A transport failure resumes the
 * waiting continuation with the exception, and any received response, whatever its status, resumes
 * it with that response.
 */
package config.request

import kotlinx.coroutines.CancellableContinuation
import java.io.IOException
import kotlin.coroutines.resumeWithException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ResponseCallback(val continuation: CancellableContinuation<Response>): Callback {
    override fun onFailure(call: Call, e: IOException) {
        continuation.resumeWithException(e)
    }

    override fun onResponse(call: Call, response: Response) {
        // If the coroutine was already cancelled, the response is dropped and this handler cancels
        // the call.
        continuation.resume(response, CancelCallOnError(call))
    }

    class CancelCallOnError(
        private val call: Call
    ): (Throwable) -> Unit {

        override fun invoke(it: Throwable) {
            call.cancel()
        }
    }
}
