/*
 * Holds a request and a callback given at construction, and get passes both to AdRequest.g.
 */
package androidx.lifecycle.viewmodel.compose;

import e50.b_2;

import io.bidmachine.AdRequest;

public final class c_2 implements b_2, i20.b_2 {

    public final Object b;

    public final Object c;

    public c_2(Object request, Object callback) {
        this.b = request;
        this.c = callback;
    }

    @Override
    public Object get() {
        // The casts throw ClassCastException unless b is an AdRequest and c an i20.b_2.
        return AdRequest.g((AdRequest) b, (i20.b_2) c);
    }
}
