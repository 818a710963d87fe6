/*
 * Gives the partners screen typed access to its toolbar, its search field and its partner list.
 * Both inflate overloads create the view tree and then run bind on its root. bind finds the three
 * children in a fixed order and returns a binding only when all exist. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package com.lorrafen.consent2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrafen.consent2.R;

/**
 * Binds the eb_consent_partners_fragment layout (written by hand: the build runs no view binding).
 */
public final class EbConsentPartnersFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;
    /**
     * This is the AppCompat SearchView, so the layout must use that class, or a subclass of it,
     * under this id.
     */
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final RecyclerView partnerList;

    private EbConsentPartnersFragmentBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull SearchView searchView, @NonNull RecyclerView partnerList) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.searchView = searchView;
        this.partnerList = partnerList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EbConsentPartnersFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EbConsentPartnersFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches the view; the addView call below does that when requested.
        // Passing parent lets the inflater build the root's layout params from it.
        View root = inflater.inflate(R.layout.eb_consent_partners_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EbConsentPartnersFragmentBinding bind(@NonNull View rootView) {
        int id = 0;
        // Each step records its id before checking the result. A null result jumps past the return
        // to the throw below, with id still naming the view that was not found.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.searchView;
            SearchView searchView = rootView.findViewById(id);
            if (searchView == null) {
                break missingId;
            }
            id = R.id.partnerList;
            RecyclerView partnerList = rootView.findViewById(id);
            if (partnerList == null) {
                break missingId;
            }
            // Requires the layout root to be a LinearLayout; any other type fails this cast with
            // ClassCastException.
            return new EbConsentPartnersFragmentBinding((LinearLayout) rootView, toolbar, searchView, partnerList);
        }
        // getResourceName converts the saved numeric id into its package:type/entry name. For
        // example, a missing partnerList gives a message ending in ":id/partnerList".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
