/*
 * Wraps the inflated request-fragment layout and hands out typed access to its root and to its two
 * nested content layouts. Both inflate paths end in bind, which looks up each nested view by id,
 * binds it as its own content binding, and throws if either one is missing. Callers keep the
 * returned object and reach the views through its fields.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorrafen.consent2.R;

/**
 * Binds the eb_consent_request_fragment layout (written by hand: the build runs no view binding).
 */
public final class EbConsentRequestFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Filled from the view with id content. It has the same binding type as contentSwitch, because
     * both nest the same content layout.
     */
    @NonNull
    public final EbConsentRequestContentBinding content;
    @NonNull
    public final EbConsentRequestContentBinding contentSwitch;

    private EbConsentRequestFragmentBinding(@NonNull FrameLayout rootView, @NonNull EbConsentRequestContentBinding content, @NonNull EbConsentRequestContentBinding contentSwitch) {
        this.rootView = rootView;
        this.content = content;
        this.contentSwitch = contentSwitch;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EbConsentRequestFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller places getRoot() into a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EbConsentRequestFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is always inflated detached and then added by hand. When attachToParent is
        // true, parent must be non-null, or addView fails.
        View root = inflater.inflate(R.layout.eb_consent_request_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EbConsentRequestFragmentBinding bind(@NonNull View rootView) {
        // id holds the last id looked up, so a failed lookup can name the view that is missing.
        // For example, if content is found but contentSwitch is not, id is still
        // R.id.contentSwitch when the block breaks.
        int id = 0;
        missingId: {
            id = R.id.content;
            View contentView = rootView.findViewById(id);
            if (contentView == null) {
                break missingId;
            }
            EbConsentRequestContentBinding content = EbConsentRequestContentBinding.bind(contentView);
            id = R.id.contentSwitch;
            View contentSwitchView = rootView.findViewById(id);
            if (contentSwitchView == null) {
                break missingId;
            }
            EbConsentRequestContentBinding contentSwitch = EbConsentRequestContentBinding.bind(contentSwitchView);
            // The root must be a FrameLayout; any other root type fails this cast with a
            // ClassCastException.
            return new EbConsentRequestFragmentBinding((FrameLayout) rootView, content, contentSwitch);
        }
        // Turns the failing id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
