/*
 * Binds the regulations layout, rooted at a LinearLayout, to a back button, a dotted-line image, a
 * navigation RelativeLayout and a FrostedScrollView for the terms. The inflate overloads create
 * the view tree from R.layout.fragment_universal_ticket_regulations and delegate to bind. bind
 * finds every child once. It either returns a binding with every field filled or throws, so no
 * binding is created with a missing field.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsavik.talrovo.sdk.R;
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.FrostedScrollView;

/**
 * A view binding for the fragment_universal_ticket_regulations layout.
 */
public final class FragmentUniversalTicketRegulationsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button backButton;

    @NonNull
    public final ImageView dottedLine;

    @NonNull
    public final RelativeLayout navigationLayout;

    @NonNull
    public final FrostedScrollView termsScrollView;

    private FragmentUniversalTicketRegulationsBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button backButton,
            @NonNull ImageView dottedLine,
            @NonNull RelativeLayout navigationLayout,
            @NonNull FrostedScrollView termsScrollView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.dottedLine = dottedLine;
        this.navigationLayout = navigationLayout;
        this.termsScrollView = termsScrollView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false): returns a detached root with no layout
     * parameters taken from a parent.
     */
    @NonNull
    public static FragmentUniversalTicketRegulationsBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUniversalTicketRegulationsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_universal_ticket_regulations, parent, false);
        // Adding the view here rather than through the inflater keeps inflation the same in both
        // cases; parent must be non-null when this flag is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUniversalTicketRegulationsBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its ID before the lookup, so breaking out leaves id pointing at the
        // missing child. For example, if termsScrollView is absent but the other three views
        // exist, the message names the termsScrollView resource.
        missingId: {
            id = R.id.backButton;
            Button backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.dottedLine;
            ImageView dottedLine = ViewBindings.findChildViewById(rootView, id);
            if (dottedLine == null) {
                break missingId;
            }

            id = R.id.navigationLayout;
            RelativeLayout navigationLayout = ViewBindings.findChildViewById(rootView, id);
            if (navigationLayout == null) {
                break missingId;
            }

            id = R.id.termsScrollView;
            FrostedScrollView termsScrollView = ViewBindings.findChildViewById(rootView, id);
            if (termsScrollView == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if bind receives a view that is not a
            // LinearLayout.
            return new FragmentUniversalTicketRegulationsBinding(
                    (LinearLayout) rootView,
                    backButton,
                    dottedLine,
                    navigationLayout,
                    termsScrollView);
        }
        // Resolves the numeric ID to its resource name; this runs only when one of the lookups
        // above returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
