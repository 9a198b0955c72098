/*
 * Binds the fragment_ticket_id layout, a LinearLayout root with one TextView for the ticket ID.
 * Either inflate overload builds the tree and bind resolves that TextView.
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

public final class FragmentTicketIdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ticketIdTextView;

  private FragmentTicketIdBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ticketIdTextView) {
    this.rootView = rootView;
    this.ticketIdTextView = ticketIdTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketIdBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes get no parent to apply to, and the
    // root stays unattached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ticket_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketIdBinding bind(@NonNull View rootView) {
    int id;
    // With one required child there is a single exit; a missing ticketIdTextView sends control to
    // the error below with id still set to its ID.
    missingId: {
      id = R.id.ticketIdTextView;
      TextView ticketIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (ticketIdTextView == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException here.
      return new FragmentTicketIdBinding((LinearLayout) rootView, ticketIdTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
