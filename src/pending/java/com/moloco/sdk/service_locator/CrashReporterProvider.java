/*
 * Assembles the crash pipeline from the inside out. A filters List, an ErrorReportingApi over the
 * API settings and the shared persistent transport, and a new recorder session feed a
 * CrashReporter. A CrashHandler then wraps that reporter.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.acm.recorder.AcmRecorderSession;
import com.moloco.sdk.internal.error.api.ErrorReportingApi;
import com.moloco.sdk.internal.error.crash.CrashHandler;
import com.moloco.sdk.internal.error.crash.CrashReporter;
import com.moloco.sdk.internal.error.crash.filters.SdkCrashFilter;
import com.moloco.sdk.internal.services.ApiSettings;
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport;
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportLocator;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class CrashReporterProvider implements Function0 {
    @Override
    public final Object invoke() {
        List filters = n40.u.h(new SdkCrashFilter());
        ApiSettings services = CoreServiceLocator.getApiSettings();
        PersistentTransport persistentTransport = (PersistentTransport) PersistentTransportLocator.transportProvider.getValue();
        // This ErrorReportingApi is separate from the one ErrorServiceProvider builds, though both
        // take the same settings and transport.
        ErrorReportingApi errorReportingApi = new ErrorReportingApi(services, persistentTransport);
        AcmRecorderSession recorderSession = new AcmRecorderSession(null);
        CrashReporter crashReporter = new CrashReporter(filters, errorReportingApi, recorderSession);
        return new CrashHandler(crashReporter);
    }
}
