/*
 * Binds fragment_universal_ticket_details, a LinearLayout root with back and terms buttons, a
 * dotted-line ImageView, a RelativeLayout for navigation and a FrostedScrollView.
 * FrostedScrollView is a view class from this SDK's universalticket components. The inflate
 * overloads build the tree and delegate to bind. bind resolves all five children by ID before
 * constructing the binding and throws a NullPointerException naming the first one missing.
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

public final class FragmentUniversalTicketDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView dottedLine;

  /**
   * The view at this ID must be FrostedScrollView or a subclass; any other class throws
   * ClassCastException in bind.
   */
  @NonNull
  public final FrostedScrollView frostedScrollView;

  /**
   * The navigation container must be a RelativeLayout in the layout, since bind assigns it to that
   * type.
   */
  @NonNull
  public final RelativeLayout navigationLayout;

  @NonNull
  public final Button termsButton;

  /**
   * backButton and termsButton are both Buttons; keep the argument order in step with the call at
   * the end of bind or they would be bound to each other's views.
   */
  private FragmentUniversalTicketDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull Button backButton, @NonNull ImageView dottedLine,
      @NonNull FrostedScrollView frostedScrollView, @NonNull RelativeLayout navigationLayout,
      @NonNull Button termsButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.dottedLine = dottedLine;
    this.frostedScrollView = frostedScrollView;
    this.navigationLayout = navigationLayout;
    this.termsButton = termsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUniversalTicketDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUniversalTicketDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent so the root gets that parent's layout params; it is attached only by
    // the explicit add below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_universal_ticket_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUniversalTicketDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block leaves through the first failed check with that ID still in id. For
    // example, a missing dottedLine stops the lookups after backButton, and frostedScrollView,
    // navigationLayout and termsButton are never searched.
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

      id = R.id.frostedScrollView;
      // The lookup result is cast to FrostedScrollView at this assignment, so a wrong view class
      // fails here rather than at the null check.
      FrostedScrollView frostedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (frostedScrollView == null) {
        break missingId;
      }

      id = R.id.navigationLayout;
      RelativeLayout navigationLayout = ViewBindings.findChildViewById(rootView, id);
      if (navigationLayout == null) {
        break missingId;
      }

      id = R.id.termsButton;
      Button termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new FragmentUniversalTicketDetailsBinding((LinearLayout) rootView, backButton,
          dottedLine, frostedScrollView, navigationLayout, termsButton);
    }
    // Resolves the stored ID to its full resource name, such as "<package>:id/dottedLine", for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
