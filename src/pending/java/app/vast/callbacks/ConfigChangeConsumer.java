/*
 * Consumer that notifies the VastElementPresenter it receives that the configuration changed. Any
 * other argument type fails the cast.
 */
package app.vast.callbacks;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public final class ConfigChangeConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        ((VastElementPresenter) obj).onConfigurationChanged();
    }
}
