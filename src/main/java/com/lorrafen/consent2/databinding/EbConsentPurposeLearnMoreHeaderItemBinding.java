/*
 * Binds a header row that holds one TextView under R.id.text. Both inflate overloads pass the new
 * tree to bind. bind returns a binding only when that text view exists and the root is a
 * FrameLayout.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorrafen.consent2.R;

/**
 * Binds the eb_consent_purpose_learn_more_header_item layout (written by hand: the build runs no view binding).
 */
public final class EbConsentPurposeLearnMoreHeaderItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView text;

    private EbConsentPurposeLearnMoreHeaderItemBinding(@NonNull FrameLayout rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EbConsentPurposeLearnMoreHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EbConsentPurposeLearnMoreHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The row is inflated unattached and added to parent only on request. Parent is still
        // passed so the inflater can build the row's layout params from it.
        View root = inflater.inflate(R.layout.eb_consent_purpose_learn_more_header_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EbConsentPurposeLearnMoreHeaderItemBinding bind(@NonNull View rootView) {
        int id = 0;
        // With only one lookup, a break always leaves id equal to R.id.text.
        missingId: {
            id = R.id.text;
            TextView text = rootView.findViewById(id);
            if (text == null) {
                break missingId;
            }
            // The cast requires a FrameLayout root.
            return new EbConsentPurposeLearnMoreHeaderItemBinding((FrameLayout) rootView, text);
        }
        // The missing view's id is resolved to its name, giving a message that ends in ":id/text".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
