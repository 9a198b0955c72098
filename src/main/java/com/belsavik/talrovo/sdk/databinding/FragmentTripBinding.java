/*
 * Binds the fragment_trip layout, a LinearLayout root with origin, destination and product
 * sections. Each section has a LinearLayout and a name TextView; origin and destination also have
 * an icon view, and the product has a price TextView. bind resolves all nine children by ID in a
 * fixed order, alphabetical by field name, and builds the binding only if every one is found. The
 * inflate overloads create the tree first and then defer to bind.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsavik.talrovo.sdk.R;

public final class FragmentTripBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view with this ID must be an AppCompatImageView or a subclass; the assignment in bind
   * casts the generic lookup result, so another view type throws ClassCastException there.
   */
  @NonNull
  public final AppCompatImageView destinationIconImageView;

  /**
   * Looked up by ID beneath the root, so it is a descendant section rather than rootView, even
   * though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout destinationLayout;

  @NonNull
  public final TextView destinationNameTextView;

  @NonNull
  public final AppCompatImageView originIconImageView;

  @NonNull
  public final LinearLayout originLayout;

  @NonNull
  public final TextView originNameTextView;

  @NonNull
  public final LinearLayout productLayout;

  @NonNull
  public final TextView productNameTextView;

  /**
   * Both product TextViews are required; bind fails if the price view is absent even when the name
   * view is present.
   */
  @NonNull
  public final TextView productPriceTextView;

  /**
   * Arguments are positional and several share a type (three LinearLayouts, four TextViews, two
   * icon views), so a reordered call would still compile and bind the wrong views; keep it in step
   * with the call at the end of bind.
   */
  private FragmentTripBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView destinationIconImageView,
      @NonNull LinearLayout destinationLayout, @NonNull TextView destinationNameTextView,
      @NonNull AppCompatImageView originIconImageView, @NonNull LinearLayout originLayout,
      @NonNull TextView originNameTextView, @NonNull LinearLayout productLayout,
      @NonNull TextView productNameTextView, @NonNull TextView productPriceTextView) {
    this.rootView = rootView;
    this.destinationIconImageView = destinationIconImageView;
    this.destinationLayout = destinationLayout;
    this.destinationNameTextView = destinationNameTextView;
    this.originIconImageView = originIconImageView;
    this.originLayout = originLayout;
    this.originNameTextView = originNameTextView;
    this.productLayout = productLayout;
    this.productNameTextView = productNameTextView;
    this.productPriceTextView = productPriceTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without the inflater attaching the root; the optional add
    // below needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripBinding bind(@NonNull View rootView) {
    int id;
    // Each check breaks out at the first missing view. For example, if originLayout is absent, the
    // four lookups before it succeed, id holds R.id.originLayout, and the remaining four lookups
    // are skipped.
    missingId: {
      id = R.id.destinationIconImageView;
      AppCompatImageView destinationIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (destinationIconImageView == null) {
        break missingId;
      }

      id = R.id.destinationLayout;
      LinearLayout destinationLayout = ViewBindings.findChildViewById(rootView, id);
      if (destinationLayout == null) {
        break missingId;
      }

      id = R.id.destinationNameTextView;
      TextView destinationNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (destinationNameTextView == null) {
        break missingId;
      }

      id = R.id.originIconImageView;
      AppCompatImageView originIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (originIconImageView == null) {
        break missingId;
      }

      id = R.id.originLayout;
      LinearLayout originLayout = ViewBindings.findChildViewById(rootView, id);
      if (originLayout == null) {
        break missingId;
      }

      id = R.id.originNameTextView;
      TextView originNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (originNameTextView == null) {
        break missingId;
      }

      id = R.id.productLayout;
      LinearLayout productLayout = ViewBindings.findChildViewById(rootView, id);
      if (productLayout == null) {
        break missingId;
      }

      id = R.id.productNameTextView;
      TextView productNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (productNameTextView == null) {
        break missingId;
      }

      id = R.id.productPriceTextView;
      TextView productPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (productPriceTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new FragmentTripBinding((LinearLayout) rootView, destinationIconImageView,
          destinationLayout, destinationNameTextView, originIconImageView, originLayout,
          originNameTextView, productLayout, productNameTextView, productPriceTextView);
    }
    // The message names only the first missing ID even if later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
