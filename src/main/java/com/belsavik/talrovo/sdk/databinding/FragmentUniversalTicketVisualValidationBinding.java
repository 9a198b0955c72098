/*
 * Wraps the visual-validation layout, whose root is itself a VisualValidationView, so bind does no
 * child lookups. inflate builds the tree from R.layout.fragment_universal_ticket_visual_validation
 * and hands it to bind, which checks the root for null and casts it.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belsavik.talrovo.sdk.R;
import com.belsavik.talrovo.sdk.ui.features.ticket.VisualValidationView;

import java.util.Objects;

/**
 * A view binding for the fragment_universal_ticket_visual_validation layout.
 */
public final class FragmentUniversalTicketVisualValidationBinding implements ViewBinding {
    @NonNull
    private final VisualValidationView rootView;

    /**
     * Same instance as rootView; bind fills both fields from the single cast root.
     */
    @NonNull
    public final VisualValidationView visualValidationView;

    private FragmentUniversalTicketVisualValidationBinding(
            @NonNull VisualValidationView rootView,
            @NonNull VisualValidationView visualValidationView) {
        this.rootView = rootView;
        this.visualValidationView = visualValidationView;
    }

    @Override
    @NonNull
    public VisualValidationView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUniversalTicketVisualValidationBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUniversalTicketVisualValidationBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only for layout parameters; the view is attached below when
        // requested, which requires a non-null parent.
        View root = inflater.inflate(
                R.layout.fragment_universal_ticket_visual_validation,
                parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUniversalTicketVisualValidationBinding bind(@NonNull View rootView) {
        // A null root fails here with a NullPointerException carrying the message "rootView",
        // before the cast is reached.
        Objects.requireNonNull(rootView, "rootView");

        // Throws ClassCastException if the root is not a VisualValidationView.
        VisualValidationView visualValidationView = (VisualValidationView) rootView;

        return new FragmentUniversalTicketVisualValidationBinding(
                (VisualValidationView) rootView,
                visualValidationView);
    }
}
