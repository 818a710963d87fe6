/*
 * Gives the privacy-settings screen typed access to its toolbar, its WebView and its progress bar.
 * It uses the same ids as the browser screen but has no error panel. bind finds the three views in
 * a fixed order and returns a binding only when all exist. Otherwise it reports the first missing
 * id in a NullPointerException.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.lorrafen.consent2.R;

/**
 * Binds the eb_consent_privacy_settings_fragment layout (written by hand: the build runs no view binding).
 */
public final class EbConsentPrivacySettingsFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;
    /**
     * Any WebView found under R.id.webview is accepted, and no further setup happens here.
     */
    @NonNull
    public final WebView webview;
    @NonNull
    public final ProgressBar progressBar;

    private EbConsentPrivacySettingsFragmentBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull WebView webview, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.webview = webview;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EbConsentPrivacySettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EbConsentPrivacySettingsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached, then added to parent only when attachToParent is true.
        // Parent is still passed so the inflater can build the root's layout params from it.
        View root = inflater.inflate(R.layout.eb_consent_privacy_settings_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EbConsentPrivacySettingsFragmentBinding bind(@NonNull View rootView) {
        int id = 0;
        // The lookups stop at the first null. The id already stored for that step is what the
        // exception reports, e.g. R.id.progressBar when only the progress bar is absent.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.webview;
            WebView webview = rootView.findViewById(id);
            if (webview == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }
            // The cast requires a LinearLayout at the layout's root.
            return new EbConsentPrivacySettingsFragmentBinding((LinearLayout) rootView, toolbar, webview, progressBar);
        }
        // The saved numeric id is resolved to a resource name so the exception text identifies the
        // missing view by name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
