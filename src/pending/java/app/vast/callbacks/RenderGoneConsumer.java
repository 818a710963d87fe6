/*
 * Consumer that forwards a render-process-gone signal. Type 0 casts its argument to
 * VastElementPresenter.Listener and any other type casts it to BrowserModel.Callback. In both
 * cases it then calls onRenderProcessGone on the cast object.
 */
package app.vast.callbacks;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public final class RenderGoneConsumer implements Consumer {
    public final int type;

    public RenderGoneConsumer(int type) {
        this.type = type;
    }

    @Override
    public final void accept(Object obj) {
        switch (type) {
            case 0:
                ((VastElementPresenter.Listener) obj).onRenderProcessGone();
                return;
            default:
                ((BrowserModel.Callback) obj).onRenderProcessGone();
                return;
        }
    }
}
