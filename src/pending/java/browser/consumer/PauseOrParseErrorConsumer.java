/*
 * Its action is fixed by kind at construction. Kind 0 calls onPause on the layer's b.e after
 * Objects.requireNonNull. Any other kind casts the argument to ParseError and passes it to
 * MediaFileParser.e.
 */
package browser.consumer;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.parser.MediaFileParser;
import com.smaato.sdk.video.vast.parser.ParseError;

public final class PauseOrParseErrorConsumer implements Consumer {
    // 0: pauses the browser; otherwise handles a parse error
    public final int kind;

    public PauseOrParseErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object v) {
        switch(this.kind) {
            case 0:
                Objects.requireNonNull(((com.smaato.sdk.core.browser.a_2)v).b.e).onPause();
                break;
            // Every nonzero kind lands here, so it requires a ParseError argument.
            default:
                MediaFileParser.e((ParseError)v);
        }

    }
}
