/*
 * Binds fragment_universal_ticket_error, a LinearLayout root holding title and body TextViews, a
 * dotted-line ImageView and a reload Button. The inflate overloads create the tree and hand it to
 * bind. bind resolves the four children by ID in alphabetical field order and constructs the
 * binding only when all are present; otherwise it throws a NullPointerException naming the first
 * missing ID.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsavik.talrovo.sdk.R;

public final class FragmentUniversalTicketErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both bodyTextView and titleTextView are TextViews, so nothing but their IDs keeps them from
   * being confused.
   */
  @NonNull
  public final TextView bodyTextView;

  @NonNull
  public final ImageView dottedLine;

  /**
   * Required like the other children; a layout without this ID makes bind throw even if the text
   * views are present.
   */
  @NonNull
  public final Button reloadButton;

  @NonNull
  public final TextView titleTextView;

  /**
   * The body comes first and the title last, matching the call in bind; swapping those two
   * TextView arguments would still compile.
   */
  private FragmentUniversalTicketErrorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bodyTextView, @NonNull ImageView dottedLine, @NonNull Button reloadButton,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.bodyTextView = bodyTextView;
    this.dottedLine = dottedLine;
    this.reloadButton = reloadButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUniversalTicketErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUniversalTicketErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach is false; the add below runs only when
    // attachToParent is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_universal_ticket_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUniversalTicketErrorBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks out at once. For example, if only titleTextView is missing, the
    // first three lookups succeed and id ends as R.id.titleTextView.
    missingId: {
      id = R.id.bodyTextView;
      TextView bodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextView == null) {
        break missingId;
      }

      id = R.id.dottedLine;
      ImageView dottedLine = ViewBindings.findChildViewById(rootView, id);
      if (dottedLine == null) {
        break missingId;
      }

      id = R.id.reloadButton;
      // A view at this ID that is not a Button throws ClassCastException at this assignment.
      Button reloadButton = ViewBindings.findChildViewById(rootView, id);
      if (reloadButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new FragmentUniversalTicketErrorBinding((LinearLayout) rootView, bodyTextView,
          dottedLine, reloadButton, titleTextView);
    }
    // Only the first missing ID reaches the message, in full form such as
    // "<package>:id/titleTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
