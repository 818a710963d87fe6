/*
 * Wires the user-tracking types into Koin so callers can ask for them by interface. The repository
 * and the service each have one shared instance, and the identifier generator is built anew on
 * every request.
 */
package com.moloco.sdk.koin.modules

import com.moloco.sdk.internal.services.usertracker.UUIDUserIdentifierGenerator
import com.moloco.sdk.internal.services.usertracker.UserIdentifierRepository
import com.moloco.sdk.internal.services.usertracker.UserIdentifierRepositoryImpl
import com.moloco.sdk.internal.services.usertracker.UserTrackerIdentifierGenerator
import com.moloco.sdk.internal.services.usertracker.UserTrackerService
import com.moloco.sdk.internal.services.usertracker.UserTrackerServiceImpl
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * Koin module for [UserTrackerService], [UserIdentifierRepository], [UserTrackerIdentifierGenerator].
 */
val UserTrackerModule: Module = module {
    // Koin fills the constructor arguments from other definitions, and bind makes the instance
    // available under the interface.
    singleOf(::UserIdentifierRepositoryImpl) { bind<UserIdentifierRepository>() }
    // Each injection gets a fresh generator, so no generator state is shared between consumers.
    factoryOf(::UUIDUserIdentifierGenerator) { bind<UserTrackerIdentifierGenerator>() }
    // The instance is created lazily the first time it is requested.
    singleOf(::UserTrackerServiceImpl) { bind<UserTrackerService>() }
}
