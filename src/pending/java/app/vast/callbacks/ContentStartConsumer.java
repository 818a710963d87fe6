/*
 * Consumer with a type tag. Type 0 tells the VastElementPresenter it receives that its content has
 * started to load. Any other value sets field f on the received object to null.
 */
package app.vast.callbacks;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public final class ContentStartConsumer implements Consumer {
    public final int type;

    public ContentStartConsumer(int type) {
        this.type = type;
    }

    @Override
    public final void accept(Object obj) {
        switch (type) {
            case 0:
                ((VastElementPresenter) obj).onContentStartedToLoad();
                return;
            default:
                ((com.smaato.sdk.core.browser.a_2) obj).f = null;
                return;
        }
    }
}
