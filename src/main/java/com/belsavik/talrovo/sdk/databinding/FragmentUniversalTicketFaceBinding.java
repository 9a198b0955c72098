/*
 * Holds direct references to the views of the ticket-face layout: a RelativeLayout root, a
 * progress bar and a web view. Both inflate overloads build the view tree from
 * R.layout.fragment_universal_ticket_face and hand the root to bind. bind looks each required
 * child up by ID once, so callers read fields instead of repeating lookups. If a required child is
 * absent, bind throws before any binding object exists.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsavik.talrovo.sdk.R;

/**
 * A view binding for the fragment_universal_ticket_face layout.
 */
public final class FragmentUniversalTicketFaceBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ProgressBar ticketFaceProgressSpinner;

    @NonNull
    public final WebView ticketFaceWebView;

    /**
     * Not a separate child: bind passes the cast root for both this field and rootView, so this is
     * the outer RelativeLayout itself.
     */
    @NonNull
    public final RelativeLayout ticketFaceWebViewContainer;

    private FragmentUniversalTicketFaceBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ProgressBar ticketFaceProgressSpinner,
            @NonNull WebView ticketFaceWebView,
            @NonNull RelativeLayout ticketFaceWebViewContainer) {
        this.rootView = rootView;
        this.ticketFaceProgressSpinner = ticketFaceProgressSpinner;
        this.ticketFaceWebView = ticketFaceWebView;
        this.ticketFaceWebViewContainer = ticketFaceWebViewContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUniversalTicketFaceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUniversalTicketFaceBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachment off so that parent only supplies layout parameters; the view is
        // added explicitly below, and parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_universal_ticket_face, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUniversalTicketFaceBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each step stores its ID in id before searching, so a break leaves id
        // naming the first missing child, which the code after the block turns into the exception
        // message.
        missingId: {
            id = R.id.ticketFaceProgressSpinner;
            ProgressBar ticketFaceProgressSpinner = ViewBindings.findChildViewById(rootView, id);
            if (ticketFaceProgressSpinner == null) {
                break missingId;
            }

            id = R.id.ticketFaceWebView;
            WebView ticketFaceWebView = ViewBindings.findChildViewById(rootView, id);
            if (ticketFaceWebView == null) {
                break missingId;
            }

            // This cast throws ClassCastException if the root handed to bind is not a
            // RelativeLayout.
            RelativeLayout ticketFaceWebViewContainer = (RelativeLayout) rootView;

            return new FragmentUniversalTicketFaceBinding(
                    (RelativeLayout) rootView,
                    ticketFaceProgressSpinner,
                    ticketFaceWebView,
                    ticketFaceWebViewContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
