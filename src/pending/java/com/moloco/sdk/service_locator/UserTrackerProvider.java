/*
 * Builds a UserTrackerServiceImpl from a new IdentifierSource and the storage cached in
 * EventsServiceFactory.databaseProvider, so the tracker's first use also builds that storage.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.services.usertracker.IdentifierSource;
import com.moloco.sdk.internal.services.usertracker.UserTrackerServiceImpl;
import com.moloco.sdk.internal.services.usertracker.UserTrackerStorage;

import kotlin.jvm.functions.Function0;

public final class UserTrackerProvider implements Function0 {
    @Override
    public final Object invoke() {
        return new UserTrackerServiceImpl(new IdentifierSource(), (UserTrackerStorage) EventsServiceFactory.databaseProvider.getValue());
    }
}
