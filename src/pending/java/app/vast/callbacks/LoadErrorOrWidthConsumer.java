/*
 * Consumer with a bound object and a type tag. Type 0 treats the bound object as a message string
 * and logs a new VastElementLoadingException built from it on the received presenter. Any other
 * type sets the received Float as the width on the bound MediaFile.Builder.
 */
package app.vast.callbacks;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.widget.element.VastElementLoadingException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public final class LoadErrorOrWidthConsumer implements Consumer {
    public final Object obj;
    public final int type;

    public LoadErrorOrWidthConsumer(Object obj, int type) {
        this.type = type;
        this.obj = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (type) {
            case 0:
                ((VastElementPresenter) obj).logError(new VastElementLoadingException((String) this.obj));
                return;
            default:
                ((MediaFile.Builder) this.obj).setWidth((Float) obj);
                return;
        }
    }
}
