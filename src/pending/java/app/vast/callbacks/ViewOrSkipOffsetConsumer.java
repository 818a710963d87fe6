/*
 * Consumer with a bound object and a type tag. Type 0 passes the bound VastElementView and the
 * received presenter to a static method of VastElementView. Any other type sets the received
 * string as the skip offset on the bound Linear.Builder.
 */
package app.vast.callbacks;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

public final class ViewOrSkipOffsetConsumer implements Consumer {
    public final Object obj;
    public final int type;

    public ViewOrSkipOffsetConsumer(Object obj, int type) {
        this.type = type;
        this.obj = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (type) {
            case 0:
                VastElementView.d((VastElementView) this.obj, (VastElementPresenter) obj);
                return;
            default:
                ((Linear.Builder) this.obj).setSkipOffset((String) obj);
                return;
        }
    }
}
