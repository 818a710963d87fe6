/*
 * Packages a la_2 host, a component and an activity so the static la_2.a can later run with all
 * three, on whatever thread executes this Runnable.
 */
package app.bridge;

import com.inmobi.media.g1_2;
import com.inmobi.media.la_2;
import com.inmobi.media.na_2;

public final class ActivityTask implements Runnable {
    public final la_2 host;
    public final g1_2 component;
    public final android.content.Context activity;

    /**
     * The na_2 argument is stored under its g1_2 type and the Activity as a plain Context.
     */
    public ActivityTask(la_2 host, na_2 component, android.app.Activity activity) {
        this.host = host;
        this.component = component;
        this.activity = activity;
    }

    @Override
    public final void run() {
        la_2.a(host, component, activity);
    }
}
