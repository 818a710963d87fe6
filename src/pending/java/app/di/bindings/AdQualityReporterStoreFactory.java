/*
 * Dependency-injection class factory whose get returns whatever a static method of
 * DiAdQualityViolationReporterLayer builds from the given DiConstructor.
 */
package app.di.bindings;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer;

public final class AdQualityReporterStoreFactory implements ClassFactory {
    @Override
    public final Object get(DiConstructor diConstructor) {
        return DiAdQualityViolationReporterLayer.e(diConstructor);
    }
}
