/*
 * Suspending extension returning what invoking the container's installationIdsLoader yields.
 */
package app.consent.sync

import modules.ModuleContainer

suspend fun ModuleContainer.getInstallationIdentifiers() = installationIdsLoader.invoke()
