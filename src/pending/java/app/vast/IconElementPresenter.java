/*
 * Presents a VAST icon and delays a follow-up task until the scenario offset has passed since
 * loading began: onContentStartedToLoad records the start, and onContentLoaded subtracts the load
 * time from the offset and posts the task once. Clicks use the scenario's click-through URL
 * instead of the argument.
 */
package app.vast;

import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ironsource.th_2;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.video.utils.AnimationHelper;
import com.smaato.sdk.video.vast.browser.VastWebComponentSecurityPolicy;
import com.smaato.sdk.video.vast.model.IconClicks;
import com.smaato.sdk.video.vast.model.VastIconScenario;
import com.smaato.sdk.video.vast.widget.element.VastElementErrorCodeStrategy;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;

public final class IconElementPresenter extends VastElementPresenterImpl {
    public final AnimationHelper animationHelper;
    /**
     * Created with no arguments, so it is bound to the Looper of the thread that constructs the
     * presenter.
     */
    public final Handler handler = new Handler();
    public final VastIconScenario scenario;
    public long startTime;
    /**
     * Guards onContentLoaded so repeated load callbacks post at most one task; nothing in this
     * class resets it.
     */
    public boolean scheduled = false;

    public IconElementPresenter(@NonNull Logger logger, @NonNull VastIconPresenter vastIconPresenter, @NonNull VastWebComponentSecurityPolicy vastWebComponentSecurityPolicy, @NonNull VastElementErrorCodeStrategy vastElementErrorCodeStrategy, @NonNull VastIconScenario vastIconScenario, @NonNull AnimationHelper animationHelper) {
        super(logger, vastIconPresenter, vastWebComponentSecurityPolicy, vastElementErrorCodeStrategy);
        this.scenario = Objects.requireNonNull(vastIconScenario);
        this.animationHelper = Objects.requireNonNull(animationHelper);
    }

    @Override
    public final void onClicked(@Nullable String str) {
        IconClicks iconClicks = this.scenario.iconClicks;
        super.onClicked(iconClicks == null ? null : iconClicks.iconClickThrough);
    }

    @Override
    public final void onContentLoaded() {
        super.onContentLoaded();
        long uptimeMillis = SystemClock.uptimeMillis() - this.startTime;
        // Negative remainders become 0: an offset of 3000 ms with 1000 ms elapsed waits 2000 ms,
        // while 5000 ms elapsed runs at once. Without a prior onContentStartedToLoad, startTime is
        // 0 and elapsed is the whole uptime.
        long max = Math.max(this.scenario.offset - uptimeMillis, 0);
        th_2 task = new th_2(this, 1);
        Handler handler = this.handler;
        Threads.ensureHandlerThread(handler);
        if (!this.scheduled) {
            this.scheduled = true;
            handler.postDelayed(task, max);
        }
    }

    @Override
    public final void onContentStartedToLoad() {
        this.startTime = SystemClock.uptimeMillis();
    }
}
