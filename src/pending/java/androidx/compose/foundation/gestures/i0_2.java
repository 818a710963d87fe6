/*
 * A no-argument callback whose mode picks one of five actions. Modes 0 to 2 and the default each
 * return a value from a static call. Mode 3 sends a consent event.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.savedstate.compose.LocalSavedStateRegistryOwnerKt;
import androidx.window.embedding.SafeActivityEmbeddingComponentProvider;

import analytics.Event;

import com.lorrafen.consent2.unity.ConsentPlugin;

public final class i0_2 implements b50.a_2 {
    public final int b;

    public i0_2(int mode) {
        this.b = mode;
    }

    @Override // b50.a_2
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return DragGestureDetectorKt.k();
            case 1:
                return SelectionContainerKt.e();
            case 2:
                return SafeActivityEmbeddingComponentProvider.H();
            case 3:
                // Mode 3 builds an "EConsent" event with consent set to true and sends it at once,
                // then returns only the shared m40.i0_2.a value.
                ConsentPlugin consentPlugin = ConsentPlugin.INSTANCE;
                Event event = new Event("EConsent");
                event.put("consent", Boolean.TRUE);
                event.send();
                return m40.i0_2.a;
            default:
                return LocalSavedStateRegistryOwnerKt.a();
        }
    }
}
