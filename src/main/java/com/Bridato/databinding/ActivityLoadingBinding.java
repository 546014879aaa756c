/*
 * Binds the activity_loading layout, exposing a LinearLayout, a TextView and a ViewPager under the
 * root LinearLayout. The inflate overloads create the tree and call bind. bind resolves the three
 * children in field order and stops at the first one not found, throwing with its name.
 */
package com.Bridato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.Bridato.R;

public final class ActivityLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loadSetSetpCircle;

  @NonNull
  public final TextView loadSetTitle;

  @NonNull
  public final ViewPager loadSetViewpage;

  private ActivityLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loadSetSetpCircle, @NonNull TextView loadSetTitle,
      @NonNull ViewPager loadSetViewpage) {
    this.rootView = rootView;
    this.loadSetSetpCircle = loadSetSetpCircle;
    this.loadSetTitle = loadSetTitle;
    this.loadSetViewpage = loadSetViewpage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so it can be added to the parent below only when requested;
    // that path needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadingBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, so a break leaves it on the first missing view. For
    // example, if load_set_title is absent, the ViewPager is never searched.
    missingId: {
      id = R.id.load_set_setp_circle;
      LinearLayout loadSetSetpCircle = rootView.findViewById(id);
      if (loadSetSetpCircle == null) {
        break missingId;
      }

      id = R.id.load_set_title;
      TextView loadSetTitle = rootView.findViewById(id);
      if (loadSetTitle == null) {
        break missingId;
      }

      id = R.id.load_set_viewpage;
      ViewPager loadSetViewpage = rootView.findViewById(id);
      if (loadSetViewpage == null) {
        break missingId;
      }

      // Every child was found by this point; the cast still throws if the root is not a
      // LinearLayout.
      return new ActivityLoadingBinding((LinearLayout) rootView, loadSetSetpCircle, loadSetTitle,
          loadSetViewpage);
    }
    // The id of the first missing child is turned into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
