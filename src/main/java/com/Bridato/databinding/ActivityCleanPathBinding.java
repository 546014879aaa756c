/*
 * Binds the activity_clean_path layout, whose root LinearLayout must contain one RecyclerView. The
 * inflate overloads create the tree and pass it to bind. bind resolves that list by id and throws
 * if it is absent, so a returned binding always holds it.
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

public final class ActivityCleanPathBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyViewCleanPath;

  private ActivityCleanPathBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyViewCleanPath) {
    this.rootView = rootView;
    this.recyViewCleanPath = recyViewCleanPath;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCleanPathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCleanPathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; adding to it is done below when attachToParent is
    // true, which then requires a parent.
    View root = inflater.inflate(R.layout.activity_clean_path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCleanPathBinding bind(@NonNull View rootView) {
    int id;
    // The only lookup is recy_view_clean_path, so a failure here always reports that id.
    missingId: {
      id = R.id.recy_view_clean_path;
      RecyclerView recyViewCleanPath = rootView.findViewById(id);
      if (recyViewCleanPath == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityCleanPathBinding((LinearLayout) rootView, recyViewCleanPath);
    }
    // getResourceName produces the readable id name used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
