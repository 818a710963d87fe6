/*
 * Passes the accepted object, cast to View, and the boolean fixed at construction to
 * SmaatoSdkBrowserActivity.d.
 */
package browser.consumer;

import android.view.View;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.util.fi.Consumer;

public final class ViewBooleanConsumer implements Consumer {
    public final boolean visible;

    public ViewBooleanConsumer(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void accept(Object v) {
        SmaatoSdkBrowserActivity.d((View) v, this.visible);
    }
}
