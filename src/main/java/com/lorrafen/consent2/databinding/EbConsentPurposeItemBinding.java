/*
 * Holds the views of one purpose row, which is used standalone through inflate or bound from an
 * existing row view. The row has a title, a chevron, a main switch, a dropdown section with a
 * description and a learn-more text, and a second switch. bind checks all seven in a fixed order,
 * from the title to legIntSwitch. It returns only when every lookup succeeds. The first missing
 * view is reported by name in a NullPointerException.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorrafen.consent2.R;

/**
 * Binds the eb_consent_purpose_item layout (written by hand: the build runs no view binding).
 */
public final class EbConsentPurposeItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;
    @NonNull
    public final ImageView chevron;
    /**
     * This is the platform android.widget.Switch, not an AppCompat or Material one, so the view
     * under this id must be that class or a subclass of it.
     */
    @NonNull
    public final Switch mainSwitch;
    /**
     * Typed as LinearLayout, so the view under R.id.dropdownContent must be a LinearLayout. bind
     * finds it from the row root, not through a nested binding.
     */
    @NonNull
    public final LinearLayout dropdownContent;
    @NonNull
    public final TextView description;
    @NonNull
    public final TextView descriptionLearnMore;
    /**
     * Also an android.widget.Switch, independent of mainSwitch, with its own id.
     */
    @NonNull
    public final Switch legIntSwitch;

    private EbConsentPurposeItemBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull ImageView chevron, @NonNull Switch mainSwitch, @NonNull LinearLayout dropdownContent, @NonNull TextView description, @NonNull TextView descriptionLearnMore, @NonNull Switch legIntSwitch) {
        this.rootView = rootView;
        this.title = title;
        this.chevron = chevron;
        this.mainSwitch = mainSwitch;
        this.dropdownContent = dropdownContent;
        this.description = description;
        this.descriptionLearnMore = descriptionLearnMore;
        this.legIntSwitch = legIntSwitch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EbConsentPurposeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EbConsentPurposeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The row is inflated unattached and only added to parent when requested. Passing parent
        // lets the inflater build the row's layout params from it.
        View root = inflater.inflate(R.layout.eb_consent_purpose_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EbConsentPurposeItemBinding bind(@NonNull View rootView) {
        int id = 0;
        // The seven lookups run in a fixed order, and id is set before each one. If both
        // description and legIntSwitch are missing, the break happens at description, so only
        // description is named in the message.
        missingId: {
            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            id = R.id.chevron;
            ImageView chevron = rootView.findViewById(id);
            if (chevron == null) {
                break missingId;
            }
            id = R.id.mainSwitch;
            Switch mainSwitch = rootView.findViewById(id);
            if (mainSwitch == null) {
                break missingId;
            }
            id = R.id.dropdownContent;
            LinearLayout dropdownContent = rootView.findViewById(id);
            if (dropdownContent == null) {
                break missingId;
            }
            id = R.id.description;
            TextView description = rootView.findViewById(id);
            if (description == null) {
                break missingId;
            }
            id = R.id.descriptionLearnMore;
            TextView descriptionLearnMore = rootView.findViewById(id);
            if (descriptionLearnMore == null) {
                break missingId;
            }
            id = R.id.legIntSwitch;
            Switch legIntSwitch = rootView.findViewById(id);
            if (legIntSwitch == null) {
                break missingId;
            }
            // The cast requires the row's root to be a LinearLayout. The constructor takes all
            // seven children in the same order as the lookups.
            return new EbConsentPurposeItemBinding((LinearLayout) rootView, title, chevron, mainSwitch, dropdownContent, description, descriptionLearnMore, legIntSwitch);
        }
        // The saved id is resolved to its resource name. For example, a missing chevron gives a
        // message ending in ":id/chevron".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
