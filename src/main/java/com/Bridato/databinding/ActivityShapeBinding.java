/*
 * Binds the activity_shape layout, whose root LinearLayout must contain one RecyclerView. The
 * inflate overloads create the tree and call bind. bind finds the list by id and throws naming it
 * if it is absent.
 */
package com.Bridato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.Bridato.R;

public final class ActivityShapeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyViewShape;

  private ActivityShapeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyViewShape) {
    this.rootView = rootView;
    this.recyViewShape = recyViewShape;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached and added to the parent only when attachToParent is true,
    // which then requires a parent.
    View root = inflater.inflate(R.layout.activity_shape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShapeBinding bind(@NonNull View rootView) {
    int id;
    // A null result for recy_view_shape exits the block with id still pointing at it, skipping the
    // return.
    missingId: {
      id = R.id.recy_view_shape;
      RecyclerView recyViewShape = rootView.findViewById(id);
      if (recyViewShape == null) {
        break missingId;
      }

      return new ActivityShapeBinding((LinearLayout) rootView, recyViewShape);
    }
    // getResourceName makes the exception name the missing view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
