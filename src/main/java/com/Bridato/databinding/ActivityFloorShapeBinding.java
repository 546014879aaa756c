/*
 * Binds the activity_floor_shape layout, whose root LinearLayout must contain one RecyclerView.
 * The inflate overloads build the tree and call bind. bind finds the list by id and throws when it
 * is missing, so the returned binding never holds null.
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

public final class ActivityFloorShapeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyViewFloorShape;

  private ActivityFloorShapeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyViewFloorShape) {
    this.rootView = rootView;
    this.recyViewFloorShape = recyViewFloorShape;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFloorShapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFloorShapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to create layout params; the view is added afterwards, and only when
    // attachToParent is true, which then needs a parent.
    View root = inflater.inflate(R.layout.activity_floor_shape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFloorShapeBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out on a null lookup skips the return and reaches the throw, with id set to
    // recy_view_floor_shape.
    missingId: {
      id = R.id.recy_view_floor_shape;
      RecyclerView recyViewFloorShape = rootView.findViewById(id);
      if (recyViewFloorShape == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException for any other root type.
      return new ActivityFloorShapeBinding((LinearLayout) rootView, recyViewFloorShape);
    }
    // Resolves the failing id to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
