/*
 * Binds the validity layout, a LinearLayout that holds a title and two expiry text views. inflate
 * creates the tree from R.layout.fragment_validity, and bind looks up the three text views by ID,
 * throwing if any is absent. The root is exposed twice, through getRoot and through the public
 * rootView field, and both refer to the same LinearLayout.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsavik.talrovo.sdk.R;

/**
 * A view binding for the fragment_validity layout.
 */
public final class FragmentValidityBinding implements ViewBinding {
    /**
     * Backs getRoot; it holds the same object as the public rootView field.
     */
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final TextView expiryDateTextView;

    @NonNull
    public final TextView expiryTimeLeftTextView;

    /**
     * Not a separate child: bind fills it with the root itself, so rootView and getRoot() return
     * the same object for every instance.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView titleTextView;

    private FragmentValidityBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull TextView expiryDateTextView,
            @NonNull TextView expiryTimeLeftTextView,
            @NonNull LinearLayout rootView,
            @NonNull TextView titleTextView) {
        this.rootLayout = rootLayout;
        this.expiryDateTextView = expiryDateTextView;
        this.expiryTimeLeftTextView = expiryTimeLeftTextView;
        this.rootView = rootView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentValidityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentValidityBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached; attachToParent adds the view afterwards, and parent must then be
        // non-null.
        View root = inflater.inflate(R.layout.fragment_validity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentValidityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.expiryDateTextView;
            TextView expiryDateTextView = ViewBindings.findChildViewById(rootView, id);
            if (expiryDateTextView == null) {
                break missingId;
            }

            id = R.id.expiryTimeLeftTextView;
            TextView expiryTimeLeftTextView = ViewBindings.findChildViewById(rootView, id);
            if (expiryTimeLeftTextView == null) {
                break missingId;
            }

            // The cast sits between the lookups, so a root that is not a LinearLayout fails with
            // ClassCastException only after both expiry views were found. If either of those is
            // missing, the missing-ID exception comes first.
            LinearLayout rootView_ = (LinearLayout) rootView;

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            return new FragmentValidityBinding(
                    rootView_,
                    expiryDateTextView,
                    expiryTimeLeftTextView,
                    rootView_,
                    titleTextView);
        }
        // id still holds the ID from the failed step, for example R.id.titleTextView when only the
        // title is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
