/*
 * Consumer with a type tag. Type 0 tells the VastElementPresenter it receives that its content has
 * loaded. Any other value casts the argument to ParseError and passes it to a static method of
 * MediaFileParser.
 */
package app.vast.callbacks;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.parser.MediaFileParser;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public final class ContentLoadedConsumer implements Consumer {
    public final int type;

    public ContentLoadedConsumer(int type) {
        this.type = type;
    }

    @Override
    public final void accept(Object obj) {
        switch (type) {
            case 0:
                ((VastElementPresenter) obj).onContentLoaded();
                return;
            default:
                MediaFileParser.b((ParseError) obj);
                return;
        }
    }
}
