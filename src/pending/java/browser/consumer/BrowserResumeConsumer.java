/*
 * Calls onResume on the e field of the accepted layer's b field, after passing it through
 * Objects.requireNonNull.
 */
package browser.consumer;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;

public final class BrowserResumeConsumer implements Consumer {
    @Override
    public final void accept(Object view) {
        Objects.requireNonNull(((com.smaato.sdk.core.browser.a_2) view).b.e).onResume();
    }
}
