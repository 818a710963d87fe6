/*
 * Reports each window visibility change, as View.VISIBLE, INVISIBLE or GONE, to Jo.a along with
 * the held u instance.
 */
package app.bridge;

import android.view.ViewTreeObserver;

import com.inmobi.media.Jo;

import channels.u;

public final class WindowVisibilityListener implements ViewTreeObserver.OnWindowVisibilityChangeListener {
    public final u viewHolder;

    public WindowVisibilityListener(u viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onWindowVisibilityChanged(int i) {
        Jo.a(viewHolder, i);
    }
}
