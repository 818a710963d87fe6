/*
 * RepeatableAction listener that polls the presenter's playback position and reports it only when
 * the position changes.
 */
package app.vast.handlers;

import com.smaato.sdk.video.utils.RepeatableAction;
import com.smaato.sdk.video.vast.vastplayer.b_2;

public final class PlaybackProgressAction implements RepeatableAction.Listener {

    public final b_2 presenter;

    public PlaybackProgressAction(b_2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void doAction() {
        b_2 presenter = this.presenter;
        long currentPositionMillis = presenter.a.getCurrentPositionMillis();

        // Ticks with no change do nothing. For example, with h at 1000 a reading of 1000 is
        // ignored, while a reading of 1250 stores 1250 in h and calls a(1250).
        if (currentPositionMillis != presenter.h) {
            presenter.h = currentPositionMillis;
            presenter.a(currentPositionMillis);
        }
    }
}
