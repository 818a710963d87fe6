/*
 * Static holder for a weakly referenced context; null until something assigns it.
 */
package ads.adapter;

import java.lang.ref.WeakReference;

public final class ContextHolder {

    public static WeakReference context;
}
