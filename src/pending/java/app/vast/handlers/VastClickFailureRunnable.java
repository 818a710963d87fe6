/*
 * Runnable that calls onClickFailure on the VastVideoPlayerPresenter reached through the held
 * object's this$0 field.
 */
package app.vast.handlers;

import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter$b;

public final class VastClickFailureRunnable implements Runnable {
    public final VastVideoPlayerPresenter$b presenter;

    public VastClickFailureRunnable(VastVideoPlayerPresenter$b privatePresenter) {
        this.presenter = privatePresenter;
    }

    @Override
    public final void run() {
        this.presenter.this$0.onClickFailure();
    }
}
