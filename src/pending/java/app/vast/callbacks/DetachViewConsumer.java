/*
 * Consumer that calls detachView on the VastElementPresenter it receives.
 */
package app.vast.callbacks;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public final class DetachViewConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        ((VastElementPresenter) obj).detachView();
    }
}
