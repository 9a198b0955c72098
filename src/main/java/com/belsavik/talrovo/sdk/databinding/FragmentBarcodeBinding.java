/*
 * Wraps the views of the fragment_barcode layout: a FrameLayout root holding an error TextView, an
 * ImageView and a ProgressBar. Both inflate overloads build the view tree and hand it to bind.
 * bind finds each child by ID and only then calls the private constructor, so every instance has
 * all three references set.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsavik.talrovo.sdk.R;

public final class FragmentBarcodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Set once in the constructor and never null, because bind throws instead of building a binding
   * with a view missing.
   */
  @NonNull
  public final TextView barcodeErrorTextView;

  @NonNull
  public final ImageView barcodeImageView;

  @NonNull
  public final ProgressBar barcodeProgressSpinner;

  private FragmentBarcodeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView barcodeErrorTextView, @NonNull ImageView barcodeImageView,
      @NonNull ProgressBar barcodeProgressSpinner) {
    this.rootView = rootView;
    this.barcodeErrorTextView = barcodeErrorTextView;
    this.barcodeImageView = barcodeImageView;
    this.barcodeProgressSpinner = barcodeProgressSpinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when attachToParent is false so the inflater can build the root's
    // layout params for that parent without adding it. The add below happens only on request, so
    // parent must be non-null then.
    View root = inflater.inflate(R.layout.fragment_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBarcodeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits at the first ID whose view is absent, leaving that ID in id for the
    // error below; lookups run in field order, so only the first missing view is reported.
    missingId: {
      id = R.id.barcodeErrorTextView;
      TextView barcodeErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeErrorTextView == null) {
        break missingId;
      }

      id = R.id.barcodeImageView;
      ImageView barcodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeImageView == null) {
        break missingId;
      }

      id = R.id.barcodeProgressSpinner;
      ProgressBar barcodeProgressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (barcodeProgressSpinner == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new FragmentBarcodeBinding((FrameLayout) rootView, barcodeErrorTextView,
          barcodeImageView, barcodeProgressSpinner);
    }
    // getResourceName returns the full ID name, for example "<package>:id/barcodeImageView" when
    // the image view was the one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
