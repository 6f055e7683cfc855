/*
 * Wraps the notification settings layout, exposing a switch, its row, the navi_main view and the
 * tools container. inflate produces the LinearLayout root and bind resolves the four children by
 * ID one after another, building the binding only when all are present and otherwise throwing with
 * the name of the first absent one.
 */
package com.obtavex.flower.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtavex.flower.R;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;

public final class ActivitySettingsNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnEnabled;

  @NonNull
  public final WebViewNavigationBarActivity naviMain;

  @NonNull
  public final Switch switchEnabeldNotification;

  @NonNull
  public final LinearLayout toolsItems;

  private ActivitySettingsNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnEnabled, @NonNull WebViewNavigationBarActivity naviMain,
      @NonNull Switch switchEnabeldNotification, @NonNull LinearLayout toolsItems) {
    this.rootView = rootView;
    this.btnEnabled = btnEnabled;
    this.naviMain = naviMain;
    this.switchEnabeldNotification = switchEnabeldNotification;
    this.toolsItems = toolsItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root object that bind received, not a fresh lookup.
    return rootView;
  }

  @NonNull
  public static ActivitySettingsNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: without a parent the root's XML layout params are dropped, and the
    // caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as the layout's own top view for bind; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_settings_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsNotificationsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // btnEnabled is checked first, so a layout lacking both it and the switch reports
      // btnEnabled.
      id = R.id.btnEnabled;
      LinearLayout btnEnabled = ViewBindings.findChildViewById(rootView, id);
      if (btnEnabled == null) {
        break missingId;
      }

      id = R.id.navi_main;
      WebViewNavigationBarActivity naviMain = ViewBindings.findChildViewById(rootView, id);
      if (naviMain == null) {
        break missingId;
      }

      id = R.id.switchEnabeldNotification;
      Switch switchEnabeldNotification = ViewBindings.findChildViewById(rootView, id);
      if (switchEnabeldNotification == null) {
        break missingId;
      }

      id = R.id.toolsItems;
      LinearLayout toolsItems = ViewBindings.findChildViewById(rootView, id);
      if (toolsItems == null) {
        break missingId;
      }

      // Reached only when all four lookups were non-null; rootView must be a LinearLayout or the
      // cast throws ClassCastException.
      return new ActivitySettingsNotificationsBinding((LinearLayout) rootView, btnEnabled, naviMain,
          switchEnabeldNotification, toolsItems);
    }
    // id is the one whose lookup returned null, e.g. "com.obtavex.flower:id/toolsItems".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
