/*
 * Applies a loaded VAST result to a video session. It schedules verification script handling when
 * the ad lists verifications, then copies the skip offset.
 */
package ad.measure;

import io.bidmachine.iab.vast.processor.VastAd;

import java.util.ArrayList;

import app.vast.ui.LoadCallback;
import util.Logger;
import util.Tasks;

public final class VastAdLoadTask implements Runnable {

    public final VideoAdSession session;
    public final LoadCallback result;

    public VastAdLoadTask(VideoAdSession session, LoadCallback result) {
        this.session = session;
        this.result = result;
    }

    @Override
    public final void run() {
        LoadCallback result = this.result;
        try {
            ArrayList collection = null;
            // A null vastAd leaves collection null, so no verification task runs but the skip
            // offset is still copied.
            VastAd vastAd = result.vastAd;
            if (vastAd != null) {
                collection = vastAd.verifications;
            }
            VideoAdSession session = this.session;
            try {
                if (collection != null) {
                    Tasks.execute(new VerificationScriptsTask(session, collection));
                }
                // reportLoaded reads this later. If the scheduling above throws, this line is
                // skipped and skipOffset keeps its old value.
                session.skipOffset = result.skipOffset;
            } catch (Throwable th) {
                Logger.error(th);
            }
        } catch (Throwable th2) {
            Logger.error(th2);
        }
    }
}
