/*
 * Adapts Bc.a to the two-argument p by casting its arguments to Bundle and String.
 */
package app.bridge;

import android.os.Bundle;

import functions.p;

import com.inmobi.media.Bc;

public final class BcAttrsFunction implements p {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return Bc.a((Bundle) obj, (String) obj2);
    }
}
