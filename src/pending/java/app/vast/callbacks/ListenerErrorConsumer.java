/*
 * Consumer that binds a target object when constructed and chooses its action by type tag. Type 0
 * passes the received VastElementException to onError of the bound VastElementPresenterImpl. Any
 * other type builds a RedirectHandler from the bound object and the received string. It then hands
 * that handler to Objects.onNotNull, together with field f of the bound object's enclosing
 * instance.
 */
package app.vast.callbacks;

import browser.consumer.RedirectHandler;

import com.smaato.sdk.core.browser.a_2$a;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.widget.element.VastElementException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;

public final class ListenerErrorConsumer implements Consumer {
    public final int type;
    public final Object obj;

    public ListenerErrorConsumer(Object obj, int type) {
        this.type = type;
        this.obj = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (type) {
            case 0:
                ((VastElementPresenterImpl) this.obj).onError((VastElementException) obj);
                return;
            default:
                Objects.onNotNull(((a_2$a) this.obj).this$0.f, new RedirectHandler((a_2$a) this.obj, (String) obj));
                return;
        }
    }
}
