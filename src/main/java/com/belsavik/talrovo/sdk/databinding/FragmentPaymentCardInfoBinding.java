/*
 * Wraps the fragment_payment_card_info layout, whose LinearLayout root carries a card icon
 * ImageView and a card info TextView. The inflate overloads create the tree and delegate to bind.
 * bind looks up the two children by ID and reuses the root itself as paymentDetailsLayout, so
 * getRoot and that field return the same object.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsavik.talrovo.sdk.R;

public final class FragmentPaymentCardInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cardIconImageView;

  @NonNull
  public final TextView cardInfoTextView;

  /**
   * Same instance as rootView; it is taken from the root, not searched for by ID.
   */
  @NonNull
  public final LinearLayout paymentDetailsLayout;

  private FragmentPaymentCardInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cardIconImageView, @NonNull TextView cardInfoTextView,
      @NonNull LinearLayout paymentDetailsLayout) {
    this.rootView = rootView;
    this.cardIconImageView = cardIconImageView;
    this.cardInfoTextView = cardInfoTextView;
    this.paymentDetailsLayout = paymentDetailsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentCardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentCardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false still applies the parent's layout params to the root;
    // attaching is done separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_payment_card_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentCardInfoBinding bind(@NonNull View rootView) {
    int id;
    // Only the two ID lookups can fail here; the block ends at the first one missing and keeps its
    // ID in id.
    missingId: {
      id = R.id.cardIconImageView;
      ImageView cardIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (cardIconImageView == null) {
        break missingId;
      }

      id = R.id.cardInfoTextView;
      TextView cardInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoTextView == null) {
        break missingId;
      }

      // No lookup or null check applies to this field; a root that is not a LinearLayout fails on
      // this cast with ClassCastException.
      LinearLayout paymentDetailsLayout = (LinearLayout) rootView;

      return new FragmentPaymentCardInfoBinding((LinearLayout) rootView, cardIconImageView,
          cardInfoTextView, paymentDetailsLayout);
    }
    // For example, if cardInfoTextView is absent the message ends with
    // "<package>:id/cardInfoTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
