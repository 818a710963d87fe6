/*
 * Static helpers that inflate a layout, join five strings, and run composable content before
 * closing its node.
 */
package androidx.compose.foundation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;

public final class x_2 {
    /**
     * The inflater comes from the parent's context, but the view is attached to root only when
     * attachToRoot is true.
     */
    public static View a(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    public static String b(String first, String second, String third, String fourth, String fifth) {
        // Concatenates the strings in order, so "a", "b", "c", "d", "e" gives "abcde".
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString();
    }

    public static boolean c(Composer composer, int changed, Function2 content) {
        // The content must run before endNode so the node it fills is closed afterwards; the
        // result is only whether tracing is active, not anything the content returns.
        content.invoke(composer, changed);
        composer.endNode();
        return ComposerKt.isTraceInProgress();
    }
}
