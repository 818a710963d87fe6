/*
 * Emits one Unit to a flow collector once the config is ready: after initEvents completes when
 * fromInit is set, otherwise after configJob finishes.
 */
package app.config

import kotlinx.coroutines.flow.FlowCollector

private class ConfigFlowCollector(
    private val fromInit: Boolean,
    private val configManager: app.config.Config
) {
    suspend fun collectTo(collector: FlowCollector<Unit>) {
        if (fromInit) {
            // initEvents
            configManager.initEvents.await()
        } else {
            // configJob
            configManager.configJob.join()
        }
        collector.emit(Unit)
    }

}
