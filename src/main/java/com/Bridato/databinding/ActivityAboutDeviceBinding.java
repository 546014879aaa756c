/*
 * Wraps the view tree of the activity_about_device layout, exposing its root LinearLayout and
 * three required children as final fields. Both inflate overloads build the tree and hand it to
 * bind. bind looks each child up by id and is the only caller of the private constructor, so every
 * field of a returned instance is non-null.
 */
package com.Bridato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.Bridato.R;

/**
 * 产品信息
 * */
public final class ActivityAboutDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aboutDeviceText;

  /**
   * 搜索设备
   */
  @NonNull
  public final Button btSearchDevice;

  /**
   * 搜索到的设备列表
   */
  @NonNull
  public final RecyclerView recyAvailableDevices;

  /**
   * Private, so instances come only from bind, after each view has been found.
   */
  private ActivityAboutDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aboutDeviceText, @NonNull Button btSearchDevice,
      @NonNull RecyclerView recyAvailableDevices) {
    this.rootView = rootView;
    this.aboutDeviceText = aboutDeviceText;
    this.btSearchDevice = btSearchDevice;
    this.recyAvailableDevices = recyAvailableDevices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the check below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_about_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id holding
    // the first absent view. The views are checked in field order, and later ones are not
    // searched.
    missingId: {
      id = R.id.about_device_text;
      TextView aboutDeviceText = rootView.findViewById(id);
      if (aboutDeviceText == null) {
        break missingId;
      }

      id = R.id.bt_search_device;
      Button btSearchDevice = rootView.findViewById(id);
      if (btSearchDevice == null) {
        break missingId;
      }

      id = R.id.recy_available_devices;
      RecyclerView recyAvailableDevices = rootView.findViewById(id);
      if (recyAvailableDevices == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout.
      return new ActivityAboutDeviceBinding((LinearLayout) rootView, aboutDeviceText, btSearchDevice,
          recyAvailableDevices);
    }
    // Turns the numeric id into its resource name for the message. For example, if
    // bt_search_device is absent after aboutDeviceText was found, that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
