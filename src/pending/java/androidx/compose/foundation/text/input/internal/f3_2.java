/*
 * Function1 that joins a stored target with the argument. The stored kind picks the call, and each
 * branch casts both values to the types that call needs.
 */
package androidx.compose.foundation.text.input.internal;

import com.amazon.device.ads.DTBAdResponse;
import com.ironsource.adapters.aps.banner.APSBannerAdapter;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class f3_2 implements Function1 {
    // Selects which call invoke() makes.
    public final int b;
    public final Object c;

    public f3_2(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.b;
        Object target = this.c;
        switch (kind) {
            // Kind 0 treats the target as a TextFieldDecoratorModifierNode and the argument as a
            // List.
            case 0:
                return TextFieldDecoratorModifierNode.w((TextFieldDecoratorModifierNode) target, (List) arg);
            // Any kind other than 0 treats the target as an APSBannerAdapter and the argument as a
            // DTBAdResponse.
            default:
                return APSBannerAdapter.a((APSBannerAdapter) target, (DTBAdResponse) arg);
        }
    }
}
