/*
 * Binds the activity_depth layout, exposing its root LinearLayout and a single required EditText.
 * inflate creates the tree and delegates to bind. bind either finds the field by id or throws
 * naming it.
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

public final class ActivityDepthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText depth;

  private ActivityDepthBinding(@NonNull LinearLayout rootView, @NonNull EditText depth) {
    this.rootView = rootView;
    this.depth = depth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDepthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDepthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached, with the parent used only for layout params; the add below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_depth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDepthBinding bind(@NonNull View rootView) {
    int id;
    // The single EditText is searched by id; if it is absent, the block exits with id still set to
    // it.
    missingId: {
      id = R.id.depth;
      EditText depth = rootView.findViewById(id);
      if (depth == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityDepthBinding((LinearLayout) rootView, depth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
