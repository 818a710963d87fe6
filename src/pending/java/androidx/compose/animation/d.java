/*
 * Pairs two builder helpers with callbacks: completion flags go to AppEventsManager$start$1.l, and
 * invoke ignores its argument.
 */
package androidx.compose.animation;

import com.facebook.appevents.AppEventsManager$start$1;
import com.facebook.internal.FeatureManager;

import java.util.List;

public final class d implements FeatureManager.Callback, ox.n_2.a_2 {

    /**
     * Appends the list's string form and then the suffix to the caller's builder, and returns the
     * builder's whole content.
     */
    public static String a(StringBuilder sb, List list, String str) {
        sb.append (list);
        sb.append (str);
        return sb.toString ();
    }

    /**
     * For example, a builder holding "on=" with true and ';' returns "on=true;".
     */
    public static String b(StringBuilder sb, boolean z, char c) {
        sb.append (z);
        sb.append (c);
        return sb.toString ();
    }

    @Override
    public void onCompleted(boolean z) {
        AppEventsManager$start$1.l (z);
    }

    @Override
    public void invoke(Object obj) {
    }
}
