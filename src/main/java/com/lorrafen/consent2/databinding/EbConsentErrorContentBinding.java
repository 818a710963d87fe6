/*
 * Holds typed references to the four views of an error panel: a container, a message text, a retry
 * button and a retry progress bar. The same panel is bound either standalone via inflate or, as in
 * EbConsentBrowserFragmentBinding, from an existing view passed to bind. bind checks each child in
 * a fixed order and returns only when all four are found. When one is missing, it throws a
 * NullPointerException carrying the resource name of the first absent child.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorrafen.consent2.R;

/**
 * Binds the eb_consent_error_content layout (written by hand: the build runs no view binding).
 */
public final class EbConsentErrorContentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Typed as LinearLayout, so the view with this id must be a LinearLayout or a subclass.
     */
    @NonNull
    public final LinearLayout errorContainer;
    @NonNull
    public final TextView errorMessage;
    @NonNull
    public final Button retryAction;
    @NonNull
    public final ProgressBar retryProgressBar;

    private EbConsentErrorContentBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout errorContainer, @NonNull TextView errorMessage, @NonNull Button retryAction, @NonNull ProgressBar retryProgressBar) {
        this.rootView = rootView;
        this.errorContainer = errorContainer;
        this.errorMessage = errorMessage;
        this.retryAction = retryAction;
        this.retryProgressBar = retryProgressBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EbConsentErrorContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EbConsentErrorContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated without attaching it, then added to parent only when attachToParent
        // is true. Parent is passed so the inflater can size the root with parent's layout params.
        View root = inflater.inflate(R.layout.eb_consent_error_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EbConsentErrorContentBinding bind(@NonNull View rootView) {
        int id = 0;
        // The order of the checks decides which id is reported. If both retryAction and
        // retryProgressBar are missing, the message names retryAction, because its check runs
        // first and breaks.
        missingId: {
            id = R.id.errorContainer;
            LinearLayout errorContainer = rootView.findViewById(id);
            if (errorContainer == null) {
                break missingId;
            }
            id = R.id.errorMessage;
            TextView errorMessage = rootView.findViewById(id);
            if (errorMessage == null) {
                break missingId;
            }
            id = R.id.retryAction;
            Button retryAction = rootView.findViewById(id);
            if (retryAction == null) {
                break missingId;
            }
            id = R.id.retryProgressBar;
            ProgressBar retryProgressBar = rootView.findViewById(id);
            if (retryProgressBar == null) {
                break missingId;
            }
            // The root cast needs a FrameLayout. This also holds when a parent binding passes in
            // an included view, since it arrives through this same cast.
            return new EbConsentErrorContentBinding((FrameLayout) rootView, errorContainer, errorMessage, retryAction, retryProgressBar);
        }
        // The id left from the failed step is turned into its resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
