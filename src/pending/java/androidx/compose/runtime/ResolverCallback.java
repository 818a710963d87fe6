/*
 * Single-argument callback routed by kind. Kind 0 writes an untyped value through
 * SnapshotMutableStateImpl.a with the stored state. Other kinds pass a TypefaceRequest to
 * FontFamilyResolverImpl.d with the stored resolver.
 */
package androidx.compose.runtime;

import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.TypefaceRequest;

import functions.Callback2;

public final class ResolverCallback implements Callback2 {
    public final int kind;
    public final Object target;

    public ResolverCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(final Object obj) {
        switch (this.kind) {
            case 0:
                // Unlike the typed double and float variants, this branch accepts any object
                // without a cast.
                return SnapshotMutableStateImpl.a((SnapshotMutableStateImpl) this.target, obj);
            default:
                return FontFamilyResolverImpl.d((FontFamilyResolverImpl) this.target, (TypefaceRequest) obj);
        }
    }
}
