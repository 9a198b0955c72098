/*
 * Caches the views of the main universal-ticket layout under a LinearLayout root: two buttons, a
 * dotted-line image, a FrostedScrollView, a navigation RelativeLayout and a product-name label.
 * Either inflate overload builds the tree from R.layout.fragment_universal_ticket_main and passes
 * the root to bind. bind resolves all six children by ID in a fixed order. Callers then use the
 * public final fields; the binding holds no other state, and each instance is tied to one inflated
 * tree.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsavik.talrovo.sdk.R;
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.FrostedScrollView;

/**
 * A view binding for the fragment_universal_ticket_main layout.
 */
public final class FragmentUniversalTicketMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button actionsButton;

    @NonNull
    public final Button detailsButton;

    @NonNull
    public final ImageView dottedLine;

    @NonNull
    public final FrostedScrollView frostedScrollView;

    @NonNull
    public final RelativeLayout navigationLayout;

    @NonNull
    public final TextView productNameTextView;

    private FragmentUniversalTicketMainBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button actionsButton,
            @NonNull Button detailsButton,
            @NonNull ImageView dottedLine,
            @NonNull FrostedScrollView frostedScrollView,
            @NonNull RelativeLayout navigationLayout,
            @NonNull TextView productNameTextView) {
        this.rootView = rootView;
        this.actionsButton = actionsButton;
        this.detailsButton = detailsButton;
        this.dottedLine = dottedLine;
        this.frostedScrollView = frostedScrollView;
        this.navigationLayout = navigationLayout;
        this.productNameTextView = productNameTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload that inflates with no parent, so the returned root gets no layout
     * parameters from a container and is not attached anywhere.
     */
    @NonNull
    public static FragmentUniversalTicketMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUniversalTicketMainBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachment off lets the inflater derive layout parameters from
        // parent without attaching the view. Attachment happens in the next step, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_universal_ticket_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUniversalTicketMainBinding bind(@NonNull View rootView) {
        int id;
        // The checks run in field order: actionsButton, detailsButton, dottedLine,
        // frostedScrollView, navigationLayout, productNameTextView. If both buttons are absent,
        // only actionsButton is reported, because the first failure breaks out while id still
        // holds that ID.
        missingId: {
            id = R.id.actionsButton;
            Button actionsButton = ViewBindings.findChildViewById(rootView, id);
            if (actionsButton == null) {
                break missingId;
            }

            id = R.id.detailsButton;
            Button detailsButton = ViewBindings.findChildViewById(rootView, id);
            if (detailsButton == null) {
                break missingId;
            }

            id = R.id.dottedLine;
            ImageView dottedLine = ViewBindings.findChildViewById(rootView, id);
            if (dottedLine == null) {
                break missingId;
            }

            id = R.id.frostedScrollView;
            // findChildViewById is generic over the view type, so a child with this ID but of
            // another class fails at this assignment with ClassCastException instead of breaking
            // out.
            FrostedScrollView frostedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (frostedScrollView == null) {
                break missingId;
            }

            id = R.id.navigationLayout;
            RelativeLayout navigationLayout = ViewBindings.findChildViewById(rootView, id);
            if (navigationLayout == null) {
                break missingId;
            }

            id = R.id.productNameTextView;
            TextView productNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (productNameTextView == null) {
                break missingId;
            }

            return new FragmentUniversalTicketMainBinding(
                    (LinearLayout) rootView,
                    actionsButton,
                    detailsButton,
                    dottedLine,
                    frostedScrollView,
                    navigationLayout,
                    productNameTextView);
        }
        // Reached only after a break; getResourceName turns the recorded numeric ID into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
