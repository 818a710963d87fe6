/*
 * A no-argument callback selected by mode: mode 0 calls ScrollableNode.b and mode 1 calls
 * SafeWindowLayoutComponentProvider.d, each on the captured object.
 */
package androidx.compose.foundation.gestures;

import androidx.window.layout.SafeWindowLayoutComponentProvider;

import controller.Measure;

public final class h2_2 implements b50.a_2 {
    public final int b;
    public final Object c;

    public h2_2(Object obj, int mode) {
        this.b = mode;
        this.c = obj;
    }

    @Override // b50.a_2
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return ScrollableNode.b((ScrollableNode) this.c);
            case 1:
                return SafeWindowLayoutComponentProvider.d((SafeWindowLayoutComponentProvider) this.c);
            default:
                // Any other mode expects the captured Measure to be a Measure.Values and returns
                // its second field; any other Measure type fails the cast.
                return ((Measure.Values) ((Measure) this.c)).second;
        }
    }
}
