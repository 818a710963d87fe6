/*
 * Delegates every touch on the view to Qh.a and returns its answer; true tells the platform the
 * event was consumed.
 */
package app.bridge;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.Qh;

public final class ViewTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return Qh.a(view, motionEvent);
    }
}
