/*
 * Its action is fixed by kind at construction. Kind 0 passes the activity target and the accepted
 * a_2 object to SmaatoSdkBrowserActivity.h. Any other kind sets the height of a MediaFile.Builder
 * target from the accepted Float.
 */
package browser.consumer;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.MediaFile;

public final class BrowserOrMediaFileConsumer implements Consumer {
    // 0: target is the browser activity; otherwise a media file builder
    public final int kind;
    public final Object target;

    public BrowserOrMediaFileConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object layer) {
        switch(this.kind) {
            case 0:
                SmaatoSdkBrowserActivity.h((SmaatoSdkBrowserActivity)this.target, (com.smaato.sdk.core.browser.a_2)layer);
                return;
            // Every nonzero kind lands here, so a wrong target type fails with ClassCastException
            // only when accept runs.
            default:
                ((MediaFile.Builder)this.target).setHeight((Float)layer);
                return;
        }
    }
}
