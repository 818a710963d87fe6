/*
 * Its action is fixed by kind at construction. Kind 0 passes the String target and the accepted
 * TextView to SmaatoSdkBrowserActivity.j. Any other kind sets the file size of a MediaFile.Builder
 * target from the accepted Integer.
 */
package browser.consumer;

import android.widget.TextView;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.MediaFile;

public final class TextOrFileSizeConsumer implements Consumer {
    // 0: target is a string for a text view; otherwise a media file builder
    public final int kind;
    public final Object target;

    public TextOrFileSizeConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object v) {
        switch(this.kind) {
            case 0:
                SmaatoSdkBrowserActivity.j((String)this.target, (TextView)v);
                return;
            // Every nonzero kind lands here, so a wrong target type fails only when accept runs.
            default:
                ((MediaFile.Builder)this.target).setFileSize((Integer)v);
                return;
        }
    }
}
