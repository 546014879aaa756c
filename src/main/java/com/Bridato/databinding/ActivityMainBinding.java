/*
 * Binds the activity_main layout, exposing a BottomNavigationView, a FrameLayout and a Button
 * under the root LinearLayout. The inflate overloads build the tree and pass it to bind. bind
 * looks up all three children by id in field order, returning a complete binding or throwing on
 * the first one missing.
 */
package com.Bridato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.Bridato.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * 底部导航条
   */
  @NonNull
  public final BottomNavigationView bottomNavi;

  /**
   * 页面容器
   */
  @NonNull
  public final FrameLayout fragContainer;

  /**
   * 确认
   */
  @NonNull
  public final Button idBtConfirm;

  /**
   * Private, so only bind, after every lookup has succeeded, can construct an instance.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomNavi, @NonNull FrameLayout fragContainer,
      @NonNull Button idBtConfirm) {
    this.rootView = rootView;
    this.bottomNavi = bottomNavi;
    this.fragContainer = fragContainer;
    this.idBtConfirm = idBtConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching waits for the check below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. If both frag_container and id_bt_confirm are absent, only
    // frag_container is reported, because the block is left at the first null.
    missingId: {
      id = R.id.bottom_navi;
      BottomNavigationView bottomNavi = rootView.findViewById(id);
      if (bottomNavi == null) {
        break missingId;
      }

      id = R.id.frag_container;
      FrameLayout fragContainer = rootView.findViewById(id);
      if (fragContainer == null) {
        break missingId;
      }

      id = R.id.id_bt_confirm;
      Button idBtConfirm = rootView.findViewById(id);
      if (idBtConfirm == null) {
        break missingId;
      }

      // Fails with ClassCastException when the supplied root is not a LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, bottomNavi, fragContainer,
          idBtConfirm);
    }
    // The id left by the break is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
