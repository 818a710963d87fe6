/*
 * Prepares a VAST icon for display: it sizes the icon in dp from the scenario width and height,
 * converts that to pixels with the system display density, asks the converter for a URI fitting
 * that pixel size, and then either loads the URI into the element view or reports a loading error
 * to the consumer. The logger is only null-checked, not kept.
 */
package app.vast;

import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.TextUtils;
import com.smaato.sdk.core.util.UIUtils;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.VastIconScenario;
import com.smaato.sdk.video.vast.utils.VastScenarioResourceDataConverter;
import com.smaato.sdk.video.vast.widget.element.VastElementException;
import com.smaato.sdk.video.vast.widget.element.VastElementLoadingException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresentationManager;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

public final class VastIconPresenter implements VastElementPresentationManager {
    public final VastIconScenario scenario;
    public final VastScenarioResourceDataConverter converter;

    public VastIconPresenter(@NonNull Logger logger, @NonNull VastIconScenario vastIconScenario, @NonNull VastScenarioResourceDataConverter vastScenarioResourceDataConverter) {
        Objects.requireNonNull(logger);
        this.scenario = Objects.requireNonNull(vastIconScenario);
        this.converter = Objects.requireNonNull(vastScenarioResourceDataConverter);
    }

    @Override
    public final void prepare(@NonNull VastElementView vastElementView, @NonNull Consumer<VastElementException> consumer) {
        // Density comes from the system Resources rather than from the view's context.
        float density = Resources.getSystem().getDisplayMetrics().density;
        VastIconScenario vastIconScenario = this.scenario;
        // icon size is clamped to 12..50 dp
        float max = Math.max(Math.min(UIUtils.getNormalizedSize(vastIconScenario.width), 50.0f), 12.0f);
        // Height is clamped the same way: a normalized height of 80 becomes 50 and one of 5
        // becomes 12.
        float max2 = Math.max(Math.min(UIUtils.getNormalizedSize(vastIconScenario.height), 50.0f), 12.0f);
        int dpToPx = UIUtils.dpToPx(max, density);
        int dpToPx2 = UIUtils.dpToPx(max2, density);
        String uriFromResources = this.converter.getUriFromResources(vastIconScenario.resourceData, dpToPx, dpToPx2);
        // An empty URI is reported through the consumer instead of throwing, and the view is then
        // left unloaded.
        if (TextUtils.isEmpty(uriFromResources)) {
            consumer.accept(new VastElementLoadingException(androidx.browser.trusted.c_2.a("Error while preparing Icon. Unable to convert Icon resource: ", uriFromResources)));
        } else {
            vastElementView.loadUrl(uriFromResources);
        }
    }
}
