/*
 * A no-argument callback over one captured object. Mode 0 uses AnchoredDraggableState.d, mode 1
 * uses ExtensionEmbeddingBackend.a, mode 2 returns a fixed value, and other modes use lj_2.k.
 */
package androidx.compose.foundation.gestures;

import androidx.window.embedding.ExtensionEmbeddingBackend;

import com.inmobi.media.lj_2;

import m50.c1_2;

import u50.c_2;

public final class n_2 implements b50.a_2 {
    public final int b;
    public final Object c;

    public n_2(Object obj, int mode) {
        this.b = mode;
        this.c = obj;
    }

    @Override // b50.a_2
    public final Object invoke() {
        int mode = this.b;
        Object target = this.c;
        switch (mode) {
            case 0:
                return AnchoredDraggableState.d((AnchoredDraggableState) target);
            case 1:
                return ExtensionEmbeddingBackend.a((ExtensionEmbeddingBackend) target);
            // Mode 2 needs the captured object to be an r20.e_2 and reads its field e. If e is
            // null, getClass throws NullPointerException; otherwise u50.b_2.c is returned whatever
            // the object holds.
            case 2:
                ((r20.e_2) (q20.g) target).e.getClass();
                c_2 instance = c1_2.a;
                return u50.b_2.c;
            default:
                return lj_2.k((lj_2) target);
        }
    }
}
