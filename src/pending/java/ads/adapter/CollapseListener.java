/*
 * Puts a collapsed ad view back into the parent it was taken from, resets the saved attachment
 * state, and then notifies the controller's view listener of the collapse.
 */
package ads.adapter;

import android.view.ViewGroup;

import adcontrol.AdController;
import adcontrol.AdViewListener;
import adtask.ViewAction;

import io.bidmachine.x1;

import java.lang.ref.Reference;

import adview.AdViewState;
import adview.ViewAttachment;
import adview.ViewUtils;

public final class CollapseListener implements ViewAction {

    public final AdViewContainer ad;

    public CollapseListener(AdViewContainer ad) {
        this.ad = ad;
    }

    @Override
    public final void execute() {

        AdViewContainer container = this.ad;
        ViewAttachment attachment = container.attachment;

        // Put the view back into its original parent
        Reference reference = attachment.parentRef;
        // The parent is held only through a Reference; if it was cleared or collected, the view is
        // left unattached rather than failing.
        if (reference != null) {
            ViewGroup viewGroup = (ViewGroup) reference.get();
            if (viewGroup != null) {
                ViewUtils.addView(viewGroup, container, attachment.params);
            }
        }

        // Cleared and then both fields nulled, so the attachment keeps no hold on the old parent
        // or its layout params and a second run adds nothing.
        Reference reference2 = attachment.parentRef;
        if (reference2 != null) {
            reference2.clear();
        }

        attachment.parentRef = null;
        attachment.params = null;

        AdController controller = container.controller;

        x1.e(controller.adObject, "onCollapsed", false);
        AdViewListener viewListener = controller.viewListener;

        int mode = AdViewState.mode;
        // The view listener is optional; without one only the steps above run.
        if (viewListener != null) {
            viewListener.onCollapsed();
        }
    }
}
