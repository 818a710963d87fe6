/*
 * Consumer2 that keeps a controller and a send channel, then forwards each accepted value, cast to
 * Integer, with both of them to WindowAreaControllerImpl$windowAreaInfos$1.k.
 */
package androidx.window.area;

import androidx.window.reflection.Consumer2;

import channels.SendChannel;

public final class h_2 implements Consumer2 {
    public final WindowAreaControllerImpl b;
    public final SendChannel c;

    public h_2(WindowAreaControllerImpl windowAreaControllerImpl, SendChannel sendChannel) {
        this.b = windowAreaControllerImpl;
        this.c = sendChannel;
    }

    @Override
    public final void accept(Object obj) {
        WindowAreaControllerImpl$windowAreaInfos$1.k(this.b, this.c, (Integer) obj);
    }
}
