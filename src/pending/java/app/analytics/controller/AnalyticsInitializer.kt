/*
 * Starts analytics wiring as soon as it is constructed, because the init block launches three
 * independent coroutines in the given scope. The first waits for module initialization and then
 * applies each new applicable module state. The second waits for tracking init and the consent
 * config, then subscribes every adapter to the event flow and starts it. The third waits for the
 * terms flow to finish and notifies the controller. The long-lived subscriptions run in
 * AnalyticsScope.scope, not in the constructor's scope.
 */
package app.analytics.controller

import analytics.AnalyticsLogger
import concurrency.AnalyticsScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

internal class AnalyticsInitializer(
    private val controller: AnalyticsController,
    private val scope: CoroutineScope
) {

    class ModulesInitCollector(private val controller: AnalyticsController) {
        suspend fun collect() {
            // A successful init result starts the module pipeline, while a failed one is logged
            // and pushed into modulesState as a failure.
            controller.modules.initResult.await()
                .onSuccess {
                    controller.modulesState
                        .map { it.getOrNull() }
                        .filterNotNull()
                        .filter { controller.isApplicable(it) }
                        .map { controller.prepareModules(it) }
                        .onEach { controller.applyModules(it) }
                        .catch { }
                        .launchIn(AnalyticsScope.scope)
                }
                .onFailure { t ->
                    AnalyticsLogger.e(t) { "Unable to initialize modules-analytics" }
                    controller.modulesState.emit(Result.failure(t))
                }
        }
    }

    class TermsFlowCollector(private val controller: AnalyticsController) {
        suspend fun collect() {
            // runCatching captures and drops any failure from the terms flow or from either
            // handler, so a failed wait also skips both handler calls.
            runCatching {
                controller.consentApi.termsFlow().await()
                AnalyticsLogger.d { "Terms flow completed" }
                controller.handleTermsCompleted()
                controller.onTermsCompleted()
            }
        }
    }

    class AdapterRegistrationTask(private val controller: AnalyticsController, private val scope: CoroutineScope) {
        suspend fun run() {
            runCatching {
                // Both waits run concurrently as children of the caller's coroutine. If this block
                // throws, getOrNull gives null and no adapter is registered.
                listOf(
                    scope.launch { TrackingInitTask(controller).await() },
                    scope.launch { ConfigAwaitTask(controller).await() }
                ).forEach { it.join() }
            }.getOrNull() ?: return

            // Each adapter gets its own collector that receives only the events it accepts, and
            // then it starts in a separate coroutine.
            controller.adapters.forEach { adapter ->
                AnalyticsLogger.d { "Register ${adapter.name} adapter for events" }
                controller.eventFlow
                    .filter(adapter::accepts)
                    .onEach(adapter::handle)
                    .catch { }
                    .launchIn(AnalyticsScope.scope)
                AnalyticsScope.scope.launch { adapter.start() }
            }
        }

        class TrackingInitTask(private val controller: AnalyticsController) {
            suspend fun await() { controller.trackingInit.await() }
        }

        class ConfigAwaitTask(private val controller: AnalyticsController) {
            suspend fun await() { controller.consentApi.config().await() }
        }
    }

    init {
        scope.launch { ModulesInitCollector(controller).collect() }
        scope.launch { AdapterRegistrationTask(controller, this).run() }
        scope.launch { TermsFlowCollector(controller).collect() }
    }
}
