package androidx.appcompat.widget;

import android.app.Activity;

import com.lorrafen.ui.XiaomiCutout;

/**
 * A task run on an activity's UI thread, chosen by its number: 2 lets the window use the screen
 * around a Xiaomi cutout.
 */
public final class XiaomiCutoutFixTask implements Runnable {

    private final Activity activity;
    private final int task;

    public XiaomiCutoutFixTask(Activity activity, int task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        if (task == 2) {
            XiaomiCutout.applyFix(activity.getWindow());
        }
    }
}
