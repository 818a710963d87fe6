/*
 * Turns each hot start event into a resolved consent step. For every value it logs, asks the age
 * gate to check, records a Start pending event and runs the region check. It then launches an
 * update check, stores any region found, and resolves, records and emits the next step.
 */
package app.consent3

import agate.AgateCommand
import java.util.logging.Level
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import logging.ConsentLogging
import region.RegionCheckResult
import scopes.AppScopes

/**
 * A [FlowCollector] which, on each hot start event, runs the age gate check and the start check,
 * then resolves the next consent step and emits it.
 */
internal class MappedStateFlow constructor(
    private val downstream: FlowCollector<ConsentStep>,
    private val manager: ConsentManager3
) : FlowCollector<Int> {
    /**
     * The incoming Int is not read; each emission triggers one full check.
     */
    override suspend fun emit(value: Int) {
        val pendingEvents = manager.pendingEvents
        val logger = ConsentLogging.logger
        if (logger.isEnabled) {
            logger.delegate.log(
                Level.FINE,
                "[ConsentManager][start_check][HOT] check if need to show consent or block on hot start"
            )
        }

        manager.agate.check(AgateCommand.Check(true))
        pendingEvents += PendingEvents.Event.Start

        val f = AppliesResultFetcher(manager, null)
        val result: Result<RegionCheckResult>? = coroutineScope(LaunchWindow(f, pendingEvents, null, null))

        // The update check is launched in the app scope, so emit does not wait for it and it can
        // outlive this collection.
        AppScopes.scope.launch(block = ConsentUpdateCheck(manager, result, null))
        // A null result, or a failed one, leaves the stored region unchanged.
        if (result != null) {
            val checkResult = result.getOrNull()
            if (checkResult != null) {
                manager.regionRepository.update(checkResult.region)
            }
        }

        val nextStep = manager.resolveNextStep()
        manager.stepEvents += nextStep

        downstream.emit(nextStep)
    }
}
