/*
 * Binds the activity_bt_handle layout, exposing its root LinearLayout plus a search Button and a
 * RecyclerView. The inflate overloads create the tree and pass it to bind. bind finds both
 * children by id and constructs the binding only when both exist.
 */
package com.Bridato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.Bridato.R;

public final class ActivityBtHandleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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

  private ActivityBtHandleBinding(@NonNull LinearLayout rootView, @NonNull Button btSearchDevice,
      @NonNull RecyclerView recyAvailableDevices) {
    this.rootView = rootView;
    this.btSearchDevice = btSearchDevice;
    this.recyAvailableDevices = recyAvailableDevices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBtHandleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBtHandleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment happens below, and asking for it with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_bt_handle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBtHandleBinding bind(@NonNull View rootView) {
    int id;
    // The button is looked up before the list, so if both are absent, only bt_search_device is
    // named in the exception.
    missingId: {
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

      // Requires the root to be a LinearLayout, or the cast throws.
      return new ActivityBtHandleBinding((LinearLayout) rootView, btSearchDevice,
          recyAvailableDevices);
    }
    // Reached only via break, with id set to the missing child; the id is resolved to its name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
