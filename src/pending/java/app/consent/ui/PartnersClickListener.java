/*
 * Routes a click by kind. Kind 0 treats target as a PartnersFragment, takes its view model from
 * the fragment's lazy holder and, if that model is active, marks it inactive and tells its
 * listener. Every other kind passes target as a Function1, together with the view, to Xg.a.
 */
package app.consent.ui;

import android.view.View;

import com.lorrafen.consent2.ui.adpreferences.partners.PartnersFragment;
import com.inmobi.media.Xg;

import kotlin.jvm.functions.Function1;

public final class PartnersClickListener implements View.OnClickListener {

    public final int kind;

    public final Object target;

    public PartnersClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                PartnersFragment fragment = (PartnersFragment) this.target;
                PartnersViewModel presenter = (PartnersViewModel) fragment.viewModelLazy.getValue();

                // Guarded so onDeactivate fires once per active period; further clicks do nothing
                // until isActive is set to true again.
                if (presenter.isActive) {
                    // Cleared before the listener call, so code reached from onDeactivate already
                    // sees the model as inactive.
                    presenter.isActive = false;
                    presenter.listener.onDeactivate();
                }
                return;
            default:
                Xg.a((Function1) this.target, view);
                return;
        }
    }
}
