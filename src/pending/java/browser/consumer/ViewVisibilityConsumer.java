/*
 * Passes the accepted object, cast to View, and the boolean fixed at construction to
 * SmaatoSdkBrowserActivity.f.
 */
package browser.consumer;

import android.view.View;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.util.fi.Consumer;

public final class ViewVisibilityConsumer implements Consumer {
    public final boolean visible;

    public ViewVisibilityConsumer(boolean visible) {
        this.visible = visible;
    }

    @Override
    public final void accept(Object view) {
        SmaatoSdkBrowserActivity.f((View) view, this.visible);
    }
}
