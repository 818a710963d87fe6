/*
 * Consumer that casts its argument to DiRegistry and passes it to a static method of
 * DiAdQualityViolationReporterLayer. Any other argument type throws ClassCastException.
 */
package app.di.bindings;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer;

public final class ViolationReporterRegistrar implements Consumer {
    @Override
    public final void accept(Object diRegistry) {
        DiAdQualityViolationReporterLayer.b((DiRegistry) diRegistry);
    }
}
