/*
 * Implements AdDependencies by forwarding each of its four getters to the dependencies of the
 * AdSdkComponent. services.dependencies is read again on every call, so settings, storage,
 * calendar and executor always come from that component.
 */
package app.ads.environment

import component.AdSdkComponent
import config.AdSettings
import dependencies.AdDependencies
import session.SessionTracker
import storage.AdStorageMediator
import time.AdCalendar
import tracking.AdExecutor

class EnvironmentDelegate(
    private val session: SessionTracker,
    private val services: AdSdkComponent,
) : AdDependencies {

    override fun getSettings(): AdSettings = services.dependencies.getSettings()

    override fun getStorage(): AdStorageMediator = services.dependencies.getStorage()

    override fun getCalendar(): AdCalendar = services.dependencies.getCalendar()

    override fun getExecutor(): AdExecutor = services.dependencies.getExecutor()
}
