/*
 * Holds direct references to the two buttons of the ad-preferences buttons panel layout, so
 * callers do not have to look them up again. Both inflate paths build the view tree and pass its
 * root to bind. bind checks each required child in a fixed order. It either returns a filled
 * binding or throws, naming the first child it could not find.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorrafen.consent2.R;

/**
 * Binds the eb_consent_ad_prefs_buttons_panel layout (written by hand: the build runs no view binding).
 */
public final class EbConsentAdPrefsButtonsPanelBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot(). Both buttons lie somewhere inside it.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button acceptAllAndExit;
    @NonNull
    public final Button saveAndExit;

    private EbConsentAdPrefsButtonsPanelBinding(@NonNull FrameLayout rootView, @NonNull Button acceptAllAndExit, @NonNull Button saveAndExit) {
        this.rootView = rootView;
        this.acceptAllAndExit = acceptAllAndExit;
        this.saveAndExit = saveAndExit;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EbConsentAdPrefsButtonsPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EbConsentAdPrefsButtonsPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the view itself; the view is added afterwards when
        // attachToParent is set. Passing parent still lets the inflater build the root's layout
        // params from it.
        View root = inflater.inflate(R.layout.eb_consent_ad_prefs_buttons_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EbConsentAdPrefsButtonsPanelBinding bind(@NonNull View rootView) {
        int id = 0;
        // Each lookup stores its id before the null check, so a break leaves id naming the first
        // missing view. For example, if only acceptAllAndExit exists, the break after saveAndExit
        // leaves id set to R.id.saveAndExit. The starting value of id is never read.
        missingId: {
            id = R.id.acceptAllAndExit;
            Button acceptAllAndExit = rootView.findViewById(id);
            if (acceptAllAndExit == null) {
                break missingId;
            }
            id = R.id.saveAndExit;
            Button saveAndExit = rootView.findViewById(id);
            if (saveAndExit == null) {
                break missingId;
            }
            // The cast succeeds only when the layout's root is a FrameLayout; any other root type
            // throws ClassCastException here.
            return new EbConsentAdPrefsButtonsPanelBinding((FrameLayout) rootView, acceptAllAndExit, saveAndExit);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
