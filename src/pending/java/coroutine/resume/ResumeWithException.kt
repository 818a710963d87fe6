/*
 * Resumes a continuation with an exception and then also throws that exception to the caller, so
 * the failure is both delivered and propagated. For an x0_2, its b is used in both places.
 */
package coroutine.resume

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import m50.x0_2

object ResumeWithException {
    @JvmStatic
    fun resumeWithException(exception: Throwable, continuation: Continuation<*>) {
        val exn = if (exception is x0_2)
            exception.b // report the wrapped cause instead of the wrapper
        else exception
        continuation.resumeWithException(exn)
        throw exn
    }
}
