/*
 * Binds the activity_size4cte layout, exposing four EditText inputs and five LinearLayout rows
 * under the root LinearLayout. inflate builds the tree and delegates to bind. bind checks all nine
 * children in the order the fields are declared and stops at the first one not found. A binding is
 * therefore returned only when every field is present, and otherwise the exception names the first
 * absent view.
 */
package com.Bridato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.Bridato.R;

public final class ActivitySize4cteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four EditText fields are idDepth, length, radius and width. The five LinearLayout fields
   * ending in Line are separate views; nothing here relates a row to an input.
   */
  @NonNull
  public final EditText idDepth;

  @NonNull
  public final EditText length;

  @NonNull
  public final EditText radius;

  @NonNull
  public final LinearLayout sizeActivityDepthLine;

  @NonNull
  public final LinearLayout sizeActivityEmptyLine;

  @NonNull
  public final LinearLayout sizeActivityLengthLine;

  @NonNull
  public final LinearLayout sizeActivityRadiusLine;

  @NonNull
  public final LinearLayout sizeActivityWidthLine;

  @NonNull
  public final EditText width;

  /**
   * The constructor takes all nine children in the same order as the fields, and bind passes them
   * in that order. Adding a view means changing the field, this parameter list and the call in
   * bind together.
   */
  private ActivitySize4cteBinding(@NonNull LinearLayout rootView, @NonNull EditText idDepth,
      @NonNull EditText length, @NonNull EditText radius,
      @NonNull LinearLayout sizeActivityDepthLine, @NonNull LinearLayout sizeActivityEmptyLine,
      @NonNull LinearLayout sizeActivityLengthLine, @NonNull LinearLayout sizeActivityRadiusLine,
      @NonNull LinearLayout sizeActivityWidthLine, @NonNull EditText width) {
    this.rootView = rootView;
    this.idDepth = idDepth;
    this.length = length;
    this.radius = radius;
    this.sizeActivityDepthLine = sizeActivityDepthLine;
    this.sizeActivityEmptyLine = sizeActivityEmptyLine;
    this.sizeActivityLengthLine = sizeActivityLengthLine;
    this.sizeActivityRadiusLine = sizeActivityRadiusLine;
    this.sizeActivityWidthLine = sizeActivityWidthLine;
    this.width = width;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySize4cteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySize4cteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params during inflation; attaching happens below,
    // only when requested, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_size4cte, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySize4cteBinding bind(@NonNull View rootView) {
    int id;
    // Each of the nine blocks sets id before its search, so a break leaves id on the failing view.
    // For example, if radius is missing, idDepth and length were found and the remaining six views
    // are never searched.
    missingId: {
      id = R.id.id_depth;
      EditText idDepth = rootView.findViewById(id);
      if (idDepth == null) {
        break missingId;
      }

      id = R.id.length;
      EditText length = rootView.findViewById(id);
      if (length == null) {
        break missingId;
      }

      id = R.id.radius;
      EditText radius = rootView.findViewById(id);
      if (radius == null) {
        break missingId;
      }

      id = R.id.size_activity_depth_line;
      LinearLayout sizeActivityDepthLine = rootView.findViewById(id);
      if (sizeActivityDepthLine == null) {
        break missingId;
      }

      id = R.id.size_activity_empty_line;
      LinearLayout sizeActivityEmptyLine = rootView.findViewById(id);
      if (sizeActivityEmptyLine == null) {
        break missingId;
      }

      id = R.id.size_activity_length_line;
      LinearLayout sizeActivityLengthLine = rootView.findViewById(id);
      if (sizeActivityLengthLine == null) {
        break missingId;
      }

      id = R.id.size_activity_radius_line;
      LinearLayout sizeActivityRadiusLine = rootView.findViewById(id);
      if (sizeActivityRadiusLine == null) {
        break missingId;
      }

      id = R.id.size_activity_width_line;
      LinearLayout sizeActivityWidthLine = rootView.findViewById(id);
      if (sizeActivityWidthLine == null) {
        break missingId;
      }

      id = R.id.width;
      EditText width = rootView.findViewById(id);
      if (width == null) {
        break missingId;
      }

      // All nine views are non-null here; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new ActivitySize4cteBinding((LinearLayout) rootView, idDepth, length, radius,
          sizeActivityDepthLine, sizeActivityEmptyLine, sizeActivityLengthLine,
          sizeActivityRadiusLine, sizeActivityWidthLine, width);
    }
    // Resolves the single id left by the break to its resource name, so only the first missing
    // view appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
