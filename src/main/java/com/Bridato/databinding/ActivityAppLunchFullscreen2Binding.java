/*
 * Binds the activity_app_lunch_fullscreen2 layout, whose root is a FrameLayout holding an
 * ImageView and a LinearLayout that are both required. inflate builds the tree and delegates to
 * bind. bind resolves both children by id and throws instead of returning a partly filled binding.
 */
package com.Bridato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.Bridato.R;

public final class ActivityAppLunchFullscreen2Binding implements ViewBinding {
  /**
   * The root is kept private and reached through getRoot, which returns it as a FrameLayout rather
   * than a plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView fullscreenContent;

  @NonNull
  public final LinearLayout fullscreenContentControls;

  private ActivityAppLunchFullscreen2Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView fullscreenContent,
      @NonNull LinearLayout fullscreenContentControls) {
    this.rootView = rootView;
    this.fullscreenContent = fullscreenContent;
    this.fullscreenContentControls = fullscreenContentControls;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppLunchFullscreen2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppLunchFullscreen2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_app_lunch_fullscreen2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppLunchFullscreen2Binding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump past the return with id still set to the view that was
    // not found.
    missingId: {
      id = R.id.fullscreen_content;
      ImageView fullscreenContent = rootView.findViewById(id);
      if (fullscreenContent == null) {
        break missingId;
      }

      id = R.id.fullscreen_content_controls;
      LinearLayout fullscreenContentControls = rootView.findViewById(id);
      if (fullscreenContentControls == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind is given a root that is not a FrameLayout.
      return new ActivityAppLunchFullscreen2Binding((FrameLayout) rootView, fullscreenContent,
          fullscreenContentControls);
    }
    // getResourceName turns the failing id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
