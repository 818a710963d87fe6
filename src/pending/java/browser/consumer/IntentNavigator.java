/*
 * Wraps the accepted Intent and the owner in a ListenerErrorOrRedirectConsumer of kind 1, then
 * hands it with the f field of owner.this$0 to Objects.onNotNull.
 */
package browser.consumer;

import android.content.Intent;

import app.vast.callbacks.ListenerErrorOrRedirectConsumer;
import com.smaato.sdk.core.browser.a_2$a;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;

public final class IntentNavigator implements Consumer {
    public final a_2$a owner;

    public IntentNavigator(a_2$a owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object o) {
        Intent intent = (Intent) o;
        Objects.onNotNull(this.owner.this$0.f, new ListenerErrorOrRedirectConsumer(1, this.owner, intent));
    }
}
