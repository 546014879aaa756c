/*
 * Binds the activity_clean_mode layout, whose root LinearLayout must contain one RecyclerView.
 * inflate builds the tree and passes it to bind. bind finds the list by id and either returns a
 * full binding or throws naming the missing view.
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

public final class ActivityCleanModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyViewCleanModel;

  private ActivityCleanModeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyViewCleanModel) {
    this.rootView = rootView;
    this.recyViewCleanModel = recyViewCleanModel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCleanModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCleanModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build matching layout params without attaching; the add
    // below runs only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_clean_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCleanModeBinding bind(@NonNull View rootView) {
    int id;
    // With a single child, the labeled block exits at most once, leaving id at
    // recy_view_clean_model.
    missingId: {
      id = R.id.recy_view_clean_model;
      RecyclerView recyViewCleanModel = rootView.findViewById(id);
      if (recyViewCleanModel == null) {
        break missingId;
      }

      return new ActivityCleanModeBinding((LinearLayout) rootView, recyViewCleanModel);
    }
    // Converts the missing id to its resource name, so the exception names the absent view rather
    // than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
