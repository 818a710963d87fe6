/*
 * Chooses its product by variant. Variant 0 builds an ErrorReportingServiceImpl from the cached
 * ConfigService and a new ErrorReportingApi over the API settings and shared transport. Any other
 * value returns Vi.a().
 */
package com.moloco.sdk.service_locator;

import com.inmobi.media.Vi;
import com.moloco.sdk.internal.error.ErrorReportingServiceImpl;
import com.moloco.sdk.internal.error.api.ErrorReportingApi;
import com.moloco.sdk.internal.services.config.ConfigService;
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport;
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportLocator;

import kotlin.jvm.functions.Function0;

public final class ErrorServiceProvider implements Function0 {
    public final int variant;

    public ErrorServiceProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // ServiceRegistry passes variant 0, so its errorReporterProvider caches the result
                // of this branch.
                return new ErrorReportingServiceImpl((ConfigService) ConfigHolder.configProvider.getValue(), new ErrorReportingApi(CoreServiceLocator.getApiSettings(), (PersistentTransport) PersistentTransportLocator.transportProvider.getValue()));
            default:
                return Vi.a();
        }
    }
}
