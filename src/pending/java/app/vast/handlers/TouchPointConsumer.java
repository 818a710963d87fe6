/*
 * Consumer that reads the touch point from the stored MotionEvent and hands it, wrapped in a
 * VideoOffsetNotifier, to the presenter's field e.
 */
package app.vast.handlers;

import android.view.MotionEvent;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;

public final class TouchPointConsumer implements Consumer {
    public final MotionEvent event;

    public TouchPointConsumer(MotionEvent event) {
        this.event = event;
    }

    @Override
    public final void accept(Object presenter) {
        MotionEvent motionEvent = this.event;
        // Coordinates come from the event when accept runs, not when the consumer is constructed.
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        Objects.onNotNull(((com.smaato.sdk.video.vast.vastplayer.b_2) presenter).e, new VideoOffsetNotifier(x, y));
    }
}
