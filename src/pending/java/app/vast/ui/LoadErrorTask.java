/*
 * Runnable that acts only while the processor still holds a view listener. It wraps the stored
 * error in a new LoadError with code 5 and a message such as "Error loading video after showing
 * with X - E", where X is the listener's val$b and E is the error. It then passes that error, the
 * view's playback state and the processor to a method of the enclosing VastView.
 */
package app.vast.ui;

import error.LoadError;
import io.bidmachine.iab.vast.activity.VastView;

public final class LoadErrorTask implements Runnable {
    public final LoadCallback processor;
    public final LoadError error;

    public LoadErrorTask(LoadCallback processor, LoadError error) {
        this.processor = processor;
        this.error = error;
    }

    @Override
    public void run() {
        var f1 = this.processor.viewListener;
        if (f1 != null) {
            final VastView vastView = f1.this$0;
            final PlaybackState playbackState = vastView.w;
            final LoadCallback currentProcessor = this.processor;
            final StringBuilder sb = new StringBuilder();
            sb.append("Error loading video after showing with ");
            sb.append(f1.val$b);
            sb.append(" - ");
            sb.append(this.error);
            vastView.l(playbackState, currentProcessor, new LoadError(5, sb.toString()));
        }
    }
}
