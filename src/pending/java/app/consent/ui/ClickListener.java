/*
 * Routes a view click to one of two handlers chosen by kind. Kind 0 treats target as a
 * PartnersViewModel and sends it the open-TCF-URL link action. Every other kind passes target and
 * the clicked view to MRAIDView.p. Each branch casts target, so it must match its kind.
 */
package app.consent.ui;

import android.view.View;

import com.lorrafen.consent2.ui.base.navigation.LinkAction;

import net.pubnative.lite.sdk.mraid.MRAIDView;

public final class ClickListener implements View.OnClickListener {

    public final int kind;

    public final Object target;

    public ClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((PartnersViewModel) this.target).onActionClicked(LinkAction.UrlAction.open_tcf_url.INSTANCE.getAction());
                return;
            // Any kind other than 0, including negative values, lands here.
            default:
                MRAIDView.p((MRAIDView) this.target, view);
                return;
        }
    }
}
