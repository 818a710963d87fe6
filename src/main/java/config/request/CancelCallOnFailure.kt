/*
 * Cancellation handler that cancels the wrapped OkHttp call, whatever the cause.
 */
package config.request

import okhttp3.Call

class CancelCallOnFailure(val call: Call): (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        call.cancel()
    }
}
