/*
 * Casts the accepted object to ProgressBar and passes it to SmaatoSdkBrowserActivity.i.
 */
package browser.consumer;

import android.widget.ProgressBar;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.util.fi.Consumer;

public final class ProgressBarConsumer implements Consumer {
    @Override
    public final void accept(Object progressBar) {
        SmaatoSdkBrowserActivity.i((ProgressBar) progressBar);
    }
}
