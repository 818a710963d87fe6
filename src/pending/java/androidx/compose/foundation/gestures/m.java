/*
 * A no-argument callback whose mode decides how the captured object is used:
 * AnchoredDraggableState.a in mode 0, the fragment's consentParams in mode 1, and lj_2.j
 * otherwise.
 */
package androidx.compose.foundation.gestures;

import androidx.lifecycle.ViewModelProvider;

import com.inmobi.media.lj_2;

import adpreferences.AdPrefsFragment;

public final class m implements b50.a_2 {
    public final int b;
    public final Object c;

    public m(Object obj, int mode) {
        this.b = mode;
        this.c = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return AnchoredDraggableState.a((AnchoredDraggableState) this.c);
            case 1:
                AdPrefsFragment adPrefsFragment = (AdPrefsFragment) this.c;
                // consentParams is invoked with the fragment itself, and its result is cast to
                // ViewModelProvider.Factory, so it must yield a factory.
                return (ViewModelProvider.Factory) adPrefsFragment.consentParams.invoke(adPrefsFragment);
            default:
                return lj_2.j((lj_2) this.c);
        }
    }
}
