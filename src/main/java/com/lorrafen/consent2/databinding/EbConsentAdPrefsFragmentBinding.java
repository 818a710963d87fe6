/*
 * Gives the ad-preferences screen typed access to its toolbar, its list, its progress bar and an
 * embedded buttons panel. bind finds the first four views in order and then passes the panel view
 * to EbConsentAdPrefsButtonsPanelBinding.bind. A returned binding therefore means every required
 * view exists, down to both panel buttons. A missing view at either level ends in a
 * NullPointerException that carries that view's resource name.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrafen.consent2.R;

/**
 * Binds the eb_consent_ad_prefs_fragment layout (written by hand: the build runs no view binding).
 */
public final class EbConsentAdPrefsFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Nested binding for the panel subtree. Its getRoot() is the view found under
     * R.id.buttonsPanelContent, and it must be a FrameLayout for the nested cast to succeed.
     */
    @NonNull
    public final EbConsentAdPrefsButtonsPanelBinding buttonsPanelContent;

    private EbConsentAdPrefsFragmentBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull RecyclerView list, @NonNull ProgressBar progressBar, @NonNull EbConsentAdPrefsButtonsPanelBinding buttonsPanelContent) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.list = list;
        this.progressBar = progressBar;
        this.buttonsPanelContent = buttonsPanelContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EbConsentAdPrefsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EbConsentAdPrefsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is never attached during inflation; when attachToParent is true it is added to
        // parent here. Passing parent gives the inflater a source for the root's layout params.
        View root = inflater.inflate(R.layout.eb_consent_ad_prefs_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EbConsentAdPrefsFragmentBinding bind(@NonNull View rootView) {
        int id = 0;
        // The lookups run top to bottom and stop at the first null, with id still holding that
        // view's id for the message below.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.buttonsPanelContent;
            // Only the panel's root is checked here; its buttons are checked by the nested bind.
            // If one of them is missing, the nested NullPointerException propagates unchanged and
            // names the button, not buttonsPanelContent.
            View buttonsPanelContentView = rootView.findViewById(id);
            if (buttonsPanelContentView == null) {
                break missingId;
            }
            EbConsentAdPrefsButtonsPanelBinding buttonsPanelContent = EbConsentAdPrefsButtonsPanelBinding.bind(buttonsPanelContentView);
            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new EbConsentAdPrefsFragmentBinding((LinearLayout) rootView, toolbar, list, progressBar, buttonsPanelContent);
        }
        // getResourceName turns the numeric id into a package:type/entry name. For example, a
        // missing list produces a message ending in ":id/list".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
