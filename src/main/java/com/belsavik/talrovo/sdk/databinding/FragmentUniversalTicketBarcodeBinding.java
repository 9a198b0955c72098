/*
 * Binds the fragment_universal_ticket_barcode layout, a LinearLayout root with a row of primary
 * and secondary buttons, a divider between them, two ImageViews and a FragmentContainerView for a
 * nested fragment. The inflate overloads build the tree and pass it to bind. bind resolves all
 * seven children by ID in a fixed order and constructs the binding only when none is missing.
 * Otherwise it throws a NullPointerException naming the first absent ID.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsavik.talrovo.sdk.R;

public final class FragmentUniversalTicketBarcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by ID beneath the root, so it is a nested LinearLayout distinct from rootView.
   */
  @NonNull
  public final LinearLayout barcodeButtonsContainer;

  /**
   * Typed as plain View, so whatever view class the layout uses at this ID is accepted; only its
   * presence is checked.
   */
  @NonNull
  public final View barcodeButtonsDivider;

  /**
   * The binding only references this container; it does not add or manage a fragment in it.
   */
  @NonNull
  public final FragmentContainerView barcodeFragmentContainer;

  @NonNull
  public final Button primaryBarcodeButton;

  @NonNull
  public final Button secondaryBarcodeButton;

  /**
   * Both validation ImageViews are required; the binding tells them apart only by the numeric
   * suffix of their IDs.
   */
  @NonNull
  public final ImageView selectedForValidationImageView1;

  @NonNull
  public final ImageView selectedForValidationImageView2;

  /**
   * Pairs of arguments share types (two Buttons, two ImageViews), so a swapped order would compile
   * and bind the wrong views; the call at the end of bind must list them in this order.
   */
  private FragmentUniversalTicketBarcodeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout barcodeButtonsContainer, @NonNull View barcodeButtonsDivider,
      @NonNull FragmentContainerView barcodeFragmentContainer, @NonNull Button primaryBarcodeButton,
      @NonNull Button secondaryBarcodeButton, @NonNull ImageView selectedForValidationImageView1,
      @NonNull ImageView selectedForValidationImageView2) {
    this.rootView = rootView;
    this.barcodeButtonsContainer = barcodeButtonsContainer;
    this.barcodeButtonsDivider = barcodeButtonsDivider;
    this.barcodeFragmentContainer = barcodeFragmentContainer;
    this.primaryBarcodeButton = primaryBarcodeButton;
    this.secondaryBarcodeButton = secondaryBarcodeButton;
    this.selectedForValidationImageView1 = selectedForValidationImageView1;
    this.selectedForValidationImageView2 = selectedForValidationImageView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUniversalTicketBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUniversalTicketBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params only; attachment, when requested, is the explicit
    // add below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_universal_ticket_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUniversalTicketBarcodeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null. For example, if
    // secondaryBarcodeButton is absent, the four lookups before it succeed, id holds its ID, and
    // the two image view lookups never run.
    missingId: {
      id = R.id.barcodeButtonsContainer;
      LinearLayout barcodeButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (barcodeButtonsContainer == null) {
        break missingId;
      }

      id = R.id.barcodeButtonsDivider;
      // A View is found by ID without any type narrowing, so this lookup can fail only when the ID
      // is absent.
      View barcodeButtonsDivider = ViewBindings.findChildViewById(rootView, id);
      if (barcodeButtonsDivider == null) {
        break missingId;
      }

      id = R.id.barcodeFragmentContainer;
      // A view with this ID that is not a FragmentContainerView throws ClassCastException at this
      // assignment rather than reaching the null check.
      FragmentContainerView barcodeFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (barcodeFragmentContainer == null) {
        break missingId;
      }

      id = R.id.primaryBarcodeButton;
      Button primaryBarcodeButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryBarcodeButton == null) {
        break missingId;
      }

      id = R.id.secondaryBarcodeButton;
      Button secondaryBarcodeButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryBarcodeButton == null) {
        break missingId;
      }

      id = R.id.selectedForValidationImageView1;
      ImageView selectedForValidationImageView1 = ViewBindings.findChildViewById(rootView, id);
      if (selectedForValidationImageView1 == null) {
        break missingId;
      }

      id = R.id.selectedForValidationImageView2;
      ImageView selectedForValidationImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (selectedForValidationImageView2 == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a LinearLayout.
      return new FragmentUniversalTicketBarcodeBinding((LinearLayout) rootView,
          barcodeButtonsContainer, barcodeButtonsDivider, barcodeFragmentContainer,
          primaryBarcodeButton, secondaryBarcodeButton, selectedForValidationImageView1,
          selectedForValidationImageView2);
    }
    // The message carries the full resource name, such as "<package>:id/secondaryBarcodeButton" in
    // the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
