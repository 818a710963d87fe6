/*
 * Gives the purpose learn-more screen typed access to its toolbar and its RecyclerView. Both
 * inflate overloads build the tree and pass its root to bind. bind checks the two views in order
 * and either returns a binding or throws a NullPointerException naming the first id not found.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrafen.consent2.R;

/**
 * Binds the eb_consent_purpose_learn_more_fragment layout (written by hand: the build runs no view binding).
 */
public final class EbConsentPurposeLearnMoreFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;
    /**
     * The RecyclerView found under R.id.recyclerView; this class does nothing to set it up.
     */
    @NonNull
    public final RecyclerView recyclerView;

    private EbConsentPurposeLearnMoreFragmentBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EbConsentPurposeLearnMoreFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EbConsentPurposeLearnMoreFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached and added to parent only when attachToParent is true.
        // Parent is passed so the inflater can build the root's layout params from it.
        View root = inflater.inflate(R.layout.eb_consent_purpose_learn_more_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EbConsentPurposeLearnMoreFragmentBinding bind(@NonNull View rootView) {
        int id = 0;
        // If toolbar is missing, the break happens before recyclerView is looked up, and the
        // message names toolbar.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new EbConsentPurposeLearnMoreFragmentBinding((LinearLayout) rootView, toolbar, recyclerView);
        }
        // Converts the saved id to a resource name for the message, e.g. one ending in
        // ":id/recyclerView".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
