/*
 * On the network dispatcher, builds an HttpTask for the request's first URL with empty maps and
 * default options, then schedules a new runner on the shared executor. Results reach the listener
 * through a FetchCallback.
 */
package media.fetch

import kotlinx.coroutines.withContext
import media.http.HttpTask
import media.listener.HttpFetchListener
import media.model.ImageRequest
import media.model.LoadError

internal suspend fun loadStarter(
    engine: ImageEngine,
    request: ImageRequest,
    listener: HttpFetchListener,
) {
    withContext(engine.dispatchers.network()) {
        // first() throws if the request has no URLs.
        val url = request.urls.first()
        val options = HttpTask.Options()
        val missingUriError = LoadError("Uri is null")
        val task = HttpTask(
            url,
            HashMap(),
            HashMap(),
            options,
            FetchCallback(listener, missingUriError, engine.scope, engine.dispatchers),
        )
        val executor = HttpTask.EXECUTOR
        // Cancel a runner still scheduled on a previously used executor
        val previousExecutor = task.executor
        val previousRunner = task.runner
        if (previousExecutor != null && previousRunner != null) {
            previousExecutor.cancel(previousRunner)
        }
        task.runner = null
        task.executor = executor
        val runner = task.Runner()
        task.runner = runner
        try {
            executor.execute(runner)
        } catch (e: Throwable) {
            // A scheduling failure is reported through the task's callback instead of being thrown
            // to the caller.
            val error = LoadError(e.message ?: "Unknown error")
            task.callback?.onFailure(error)
        }
    }
}
