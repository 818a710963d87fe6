/*
 * Suspending extension returning the result of calling m on the container's providersFlow.
 */
package app.consent.sync

import modules.ModuleContainer
import p50.m

suspend fun ModuleContainer.getProviders() = providersFlow.m()
