/*
 * Binds the eb_consent_request_content_easy_kit layout to typed view fields. inflate expands the
 * layout and passes its root to bind. bind looks up each of the eleven required children by id and
 * builds the binding only when every one is found. At the first missing view it stops and throws a
 * NullPointerException naming that view's resource. Callers then use the public fields directly,
 * and getRoot returns the ConstraintLayout at the top of the layout.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.lorrafen.consent2.R;

public final class EbConsentRequestContentEasyKitBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Barrier bottomBarrier;

    @NonNull
    public final ConstraintLayout buttonBar;

    @NonNull
    public final TextView message;

    @NonNull
    public final Button messageAction;

    @NonNull
    public final Button positiveAction;

    @NonNull
    public final NestedScrollView scroll;

    @NonNull
    public final LinearLayout scrollContent;

    @NonNull
    public final View scrollContentBottomExtraSpace;

    @NonNull
    public final View scrollIndicatorDown;

    @NonNull
    public final View scrollIndicatorUp;

    @NonNull
    public final TextView title;

    /**
     * Private, so instances come only from bind, which has already checked each view for null.
     */
    private EbConsentRequestContentEasyKitBinding(@NonNull ConstraintLayout rootView,
            @NonNull Barrier bottomBarrier, @NonNull ConstraintLayout buttonBar,
            @NonNull TextView message, @NonNull Button messageAction,
            @NonNull Button positiveAction, @NonNull NestedScrollView scroll,
            @NonNull LinearLayout scrollContent, @NonNull View scrollContentBottomExtraSpace,
            @NonNull View scrollIndicatorDown, @NonNull View scrollIndicatorUp,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.bottomBarrier = bottomBarrier;
        this.buttonBar = buttonBar;
        this.message = message;
        this.messageAction = messageAction;
        this.positiveAction = positiveAction;
        this.scroll = scroll;
        this.scrollContent = scrollContent;
        this.scrollContentBottomExtraSpace = scrollContentBottomExtraSpace;
        this.scrollIndicatorDown = scrollIndicatorDown;
        this.scrollIndicatorUp = scrollIndicatorUp;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EbConsentRequestContentEasyKitBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflating with no parent means the root element's layout params are not resolved against
        // any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EbConsentRequestContentEasyKitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and added by hand. With true, inflate would
        // return the parent instead of the layout root, and bind would then search the wrong view.
        View root = inflater.inflate(R.layout.eb_consent_request_content_easy_kit, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EbConsentRequestContentEasyKitBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported after the block
        int id;
        // A failed lookup breaks out of this labelled block with id still holding the missing
        // view's id, which skips the constructor and reaches the throw below.
        missingId: {
            id = R.id.bottomBarrier;
            Barrier bottomBarrier = rootView.findViewById(id);
            if (bottomBarrier == null) {
                break missingId;
            }

            id = R.id.buttonBar;
            ConstraintLayout buttonBar = rootView.findViewById(id);
            if (buttonBar == null) {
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

            id = R.id.scroll;
            NestedScrollView scroll = rootView.findViewById(id);
            if (scroll == null) {
                break missingId;
            }

            id = R.id.scrollContent;
            LinearLayout scrollContent = rootView.findViewById(id);
            if (scrollContent == null) {
                break missingId;
            }

            id = R.id.scrollContentBottomExtraSpace;
            View scrollContentBottomExtraSpace = rootView.findViewById(id);
            if (scrollContentBottomExtraSpace == null) {
                break missingId;
            }

            id = R.id.scrollIndicatorDown;
            View scrollIndicatorDown = rootView.findViewById(id);
            if (scrollIndicatorDown == null) {
                break missingId;
            }

            id = R.id.scrollIndicatorUp;
            View scrollIndicatorUp = rootView.findViewById(id);
            if (scrollIndicatorUp == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The cast requires the given root to be a ConstraintLayout; any other view type
            // throws ClassCastException.
            return new EbConsentRequestContentEasyKitBinding((ConstraintLayout) rootView,
                    bottomBarrier, buttonBar, message, messageAction, positiveAction, scroll,
                    scrollContent, scrollContentBottomExtraSpace, scrollIndicatorDown,
                    scrollIndicatorUp, title);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // shows a readable name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
