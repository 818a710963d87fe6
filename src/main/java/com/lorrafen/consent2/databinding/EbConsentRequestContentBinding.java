/*
 * Holds the views of the consent request panel: a title, a scroll container with a message inside,
 * two action buttons and two scroll-indicator views. Both inflate overloads hand the new tree to
 * bind. bind finds all seven views in a fixed order and returns only when each exists. Otherwise
 * it throws a NullPointerException naming the first missing id. Getting a binding back means the
 * root is a FrameLayout and every field is non-null.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.lorrafen.consent2.R;

/**
 * Binds the eb_consent_request_content layout (written by hand: the build runs no view binding).
 */
public final class EbConsentRequestContentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView title;
    /**
     * AndroidX NestedScrollView, so the layout must use that class, or a subclass, under
     * R.id.scroll.
     */
    @NonNull
    public final NestedScrollView scroll;
    @NonNull
    public final TextView message;
    @NonNull
    public final Button messageAction;
    @NonNull
    public final Button positiveAction;
    /**
     * Typed as plain View, so any view class placed under this id is accepted.
     */
    @NonNull
    public final View scrollIndicatorUp;
    /**
     * Also a plain View, found independently of scrollIndicatorUp.
     */
    @NonNull
    public final View scrollIndicatorDown;

    private EbConsentRequestContentBinding(@NonNull FrameLayout rootView, @NonNull TextView title, @NonNull NestedScrollView scroll, @NonNull TextView message, @NonNull Button messageAction, @NonNull Button positiveAction, @NonNull View scrollIndicatorUp, @NonNull View scrollIndicatorDown) {
        this.rootView = rootView;
        this.title = title;
        this.scroll = scroll;
        this.message = message;
        this.messageAction = messageAction;
        this.positiveAction = positiveAction;
        this.scrollIndicatorUp = scrollIndicatorUp;
        this.scrollIndicatorDown = scrollIndicatorDown;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EbConsentRequestContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EbConsentRequestContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The panel is inflated unattached and added to parent only when attachToParent is true.
        // Parent is passed so the inflater can build the root's layout params from it.
        View root = inflater.inflate(R.layout.eb_consent_request_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EbConsentRequestContentBinding bind(@NonNull View rootView) {
        int id = 0;
        // Every step stores its id before the lookup. A null result breaks out with id naming that
        // view, so the checks after it never run.
        missingId: {
            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            id = R.id.scroll;
            NestedScrollView scroll = rootView.findViewById(id);
            if (scroll == null) {
                break missingId;
            }
            id = R.id.message;
            TextView message = rootView.findViewById(id);
            if (message == null) {
                break missingId;
            }
            id = R.id.messageAction;
            Button messageAction = rootView.findViewById(id);
            if (messageAction == null) {
                break missingId;
            }
            id = R.id.positiveAction;
            Button positiveAction = rootView.findViewById(id);
            if (positiveAction == null) {
                break missingId;
            }
            id = R.id.scrollIndicatorUp;
            // findViewById searches the whole subtree under rootView, so each indicator may sit at
            // any depth, not only directly under the root.
            View scrollIndicatorUp = rootView.findViewById(id);
            if (scrollIndicatorUp == null) {
                break missingId;
            }
            id = R.id.scrollIndicatorDown;
            View scrollIndicatorDown = rootView.findViewById(id);
            if (scrollIndicatorDown == null) {
                break missingId;
            }
            // Requires a FrameLayout root. The seven children are passed in the same order as the
            // lookups that found them.
            return new EbConsentRequestContentBinding((FrameLayout) rootView, title, scroll, message, messageAction, positiveAction, scrollIndicatorUp, scrollIndicatorDown);
        }
        // Resolves the saved id into its resource name. For example, a missing positiveAction
        // gives a message ending in ":id/positiveAction".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
