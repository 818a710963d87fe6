/*
 * Consumer2 that keeps a controller and a send channel; each accepted value is cast to
 * ExtensionWindowAreaStatus and passed with both to WindowAreaControllerImpl$windowAreaInfos$1.h.
 * A value of any other type makes the cast throw ClassCastException.
 */
package androidx.window.area;

import androidx.window.extensions.area.ExtensionWindowAreaStatus;
import androidx.window.reflection.Consumer2;

import channels.SendChannel;

public final class i_2 implements Consumer2 {
    public final WindowAreaControllerImpl b;
    public final SendChannel c;

    public i_2(WindowAreaControllerImpl windowAreaControllerImpl, SendChannel sendChannel) {
        this.b = windowAreaControllerImpl;
        this.c = sendChannel;
    }

    @Override
    public final void accept(Object obj) {
        WindowAreaControllerImpl$windowAreaInfos$1.h(this.b, this.c, (ExtensionWindowAreaStatus) obj);
    }
}
