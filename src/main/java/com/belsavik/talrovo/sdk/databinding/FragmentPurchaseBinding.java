/*
 * Holds the date and title TextViews of the fragment_purchase layout under its LinearLayout root.
 * The inflate overloads produce the tree and delegate to bind. bind checks both IDs in turn and
 * throws a NullPointerException naming the first one it does not find.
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

public final class FragmentPurchaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView purchaseDateTextView;

  @NonNull
  public final TextView purchaseTitle;

  private FragmentPurchaseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView purchaseDateTextView, @NonNull TextView purchaseTitle) {
    this.rootView = rootView;
    this.purchaseDateTextView = purchaseDateTextView;
    this.purchaseTitle = purchaseTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params but not attached; when
    // attachToParent is true it is added here, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // If purchaseDateTextView is found but purchaseTitle is not, the second break leaves id set to
    // R.id.purchaseTitle and the title's ID is the one reported.
    missingId: {
      id = R.id.purchaseDateTextView;
      TextView purchaseDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (purchaseDateTextView == null) {
        break missingId;
      }

      id = R.id.purchaseTitle;
      TextView purchaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTitle == null) {
        break missingId;
      }

      // Both fields are TextViews, so the argument order here must match the constructor or the
      // date and title would be swapped without a compile error.
      return new FragmentPurchaseBinding((LinearLayout) rootView, purchaseDateTextView,
          purchaseTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
