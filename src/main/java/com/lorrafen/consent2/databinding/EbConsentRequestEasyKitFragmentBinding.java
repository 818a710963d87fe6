/*
 * Binds the eb_consent_request_easy_kit_fragment layout, whose CardView root wraps one included
 * content view. bind finds that view by id and hands it to
 * EbConsentRequestContentEasyKitBinding.bind, so the inner children arrive as the nested content
 * binding. inflate expands the layout unattached, adds it to the parent only when asked, and then
 * binds.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.lorrafen.consent2.R;

public final class EbConsentRequestEasyKitFragmentBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final EbConsentRequestContentEasyKitBinding content;

    private EbConsentRequestEasyKitFragmentBinding(@NonNull CardView rootView,
            @NonNull EbConsentRequestContentEasyKitBinding content) {
        this.rootView = rootView;
        this.content = content;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static EbConsentRequestEasyKitFragmentBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EbConsentRequestEasyKitFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.eb_consent_request_easy_kit_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EbConsentRequestEasyKitFragmentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported after the block
        int id;
        missingId: {
            id = R.id.content;
            View content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }
            // The nested bind throws on its own missing children, so such a failure reports the
            // inner view's id rather than the content id.
            EbConsentRequestContentEasyKitBinding binding_content = EbConsentRequestContentEasyKitBinding.bind(content);

            // The cast requires the root to be a CardView.
            return new EbConsentRequestEasyKitFragmentBinding((CardView) rootView, binding_content);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
