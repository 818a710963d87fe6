/*
 * Defers one of four actions on a single target, chosen by kind. Kind 0 calls ActivityHandler.Q
 * and kind 1 calls l.d. Kind 2 hands a ResizeManager's field e, with an m built from that manager,
 * to Objects.onNotNull. Any other kind hands the presenter's current player view, with a new
 * HideProgressIndicatorAltConsumer, to Objects.onNotNull.
 */
package com.adjust.sdk;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.richmedia.widget.ResizeManager;
import com.smaato.sdk.richmedia.widget.m;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter$c;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

import app.vast.handlers.HideProgressIndicatorAltConsumer;

public final class ViewActionRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public ViewActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                ActivityHandler.Q((ActivityHandler) this.target);
                return;
            case 1:
                com.applovin.impl.sdk.l.d((com.applovin.impl.sdk.l) this.target);
                return;
            case 2:
                ResizeManager manager = (ResizeManager) this.target;
                // The m receives the manager and 0; field e is read when run executes, not when
                // the runnable is built.
                Objects.onNotNull(manager.e, new m(manager, 0));
                return;
            default:
                // The view is fetched from the presenter's reference only when run executes, so it
                // reflects that reference's state at that moment.
                Objects.onNotNull(
                        (VastVideoAdPlayerView) ((VastVideoPlayerPresenter$c) this.target).this$0.vastVideoPlayerViewReference.get(),
                        new HideProgressIndicatorAltConsumer());
        }
    }
}
