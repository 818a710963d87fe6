/*
 * A no-argument callback selected by mode: mode 0 calls ScrollableNode.e and mode 1 calls
 * SafeWindowLayoutComponentProvider.c, each on the captured object.
 */
package androidx.compose.foundation.gestures;

import androidx.window.layout.SafeWindowLayoutComponentProvider;

import controller.Measure;

public final class g2 implements b50.a_2 {
    public final int b;
    public final Object c;

    public g2(Object obj, int mode) {
        this.b = mode;
        this.c = obj;
    }

    @Override // b50.a_2
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return ScrollableNode.e((ScrollableNode) this.c);
            case 1:
                return SafeWindowLayoutComponentProvider.c((SafeWindowLayoutComponentProvider) this.c);
            default:
                // Any other mode expects the captured Measure to be a Measure.Values and returns
                // its first field; any other Measure type fails the cast.
                return ((Measure.Values) ((Measure) this.c)).first;
        }
    }
}
