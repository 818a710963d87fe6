/*
 * Delegates every touch on the view to yc_2.a and returns its answer; true tells the platform the
 * event was consumed.
 */
package app.bridge;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.yc_2;

public final class YcTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return yc_2.a(view, motionEvent);
    }
}
