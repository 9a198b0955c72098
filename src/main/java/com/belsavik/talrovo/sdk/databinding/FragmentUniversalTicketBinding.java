/*
 * Binds fragment_universal_ticket, whose root is itself a FragmentContainerView. There are no
 * child lookups, so bind only checks for null and casts the root, and the single public field
 * refers to the root.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.belsavik.talrovo.sdk.R;

public final class FragmentUniversalTicketBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * Same object as rootView, since bind takes it from the root rather than searching by ID.
   */
  @NonNull
  public final FragmentContainerView ticketFragmentContainer;

  private FragmentUniversalTicketBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView ticketFragmentContainer) {
    this.rootView = rootView;
    this.ticketFragmentContainer = ticketFragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUniversalTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes have no parent to apply to and the
    // root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUniversalTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_universal_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUniversalTicketBinding bind(@NonNull View rootView) {
    // A null root throws a NullPointerException with the message "rootView" before any cast; this
    // bind never reaches a missing-ID path.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FragmentContainerView throws ClassCastException here; the second cast
    // below is of the same object and cannot fail once this one succeeds.
    FragmentContainerView ticketFragmentContainer = (FragmentContainerView) rootView;

    return new FragmentUniversalTicketBinding((FragmentContainerView) rootView,
        ticketFragmentContainer);
  }
}
