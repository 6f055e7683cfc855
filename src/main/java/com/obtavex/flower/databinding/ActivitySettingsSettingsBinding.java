/*
 * Wraps the settings screen layout, exposing logout and reset-password rows, navi_main and the
 * tools container. inflate yields the LinearLayout root and bind fetches the four children by ID
 * in sequence, constructing the binding only when none is null; the first null lookup instead
 * produces a NullPointerException carrying that view's resource name.
 */
package com.obtavex.flower.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtavex.flower.R;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;

public final class ActivitySettingsSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnLogout;

  @NonNull
  public final LinearLayout btnResetPwd;

  @NonNull
  public final WebViewNavigationBarActivity naviMain;

  @NonNull
  public final LinearLayout toolsItems;

  private ActivitySettingsSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnLogout, @NonNull LinearLayout btnResetPwd,
      @NonNull WebViewNavigationBarActivity naviMain, @NonNull LinearLayout toolsItems) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.btnResetPwd = btnResetPwd;
    this.naviMain = naviMain;
    this.toolsItems = toolsItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Gives back the root captured by bind; apart from the view fields the binding holds no other
    // state.
    return rootView;
  }

  @NonNull
  public static ActivitySettingsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached, so layout params declared on the root in XML are dropped and the caller
    // attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by inflate so the returned view is the layout root;
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.activity_settings_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // btnLogout comes first, so if it and navi_main are both missing only btnLogout is reported.
      id = R.id.btnLogout;
      LinearLayout btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnResetPwd;
      LinearLayout btnResetPwd = ViewBindings.findChildViewById(rootView, id);
      if (btnResetPwd == null) {
        break missingId;
      }

      id = R.id.navi_main;
      WebViewNavigationBarActivity naviMain = ViewBindings.findChildViewById(rootView, id);
      if (naviMain == null) {
        break missingId;
      }

      id = R.id.toolsItems;
      LinearLayout toolsItems = ViewBindings.findChildViewById(rootView, id);
      if (toolsItems == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, even with every
      // child found.
      return new ActivitySettingsSettingsBinding((LinearLayout) rootView, btnLogout, btnResetPwd,
          naviMain, toolsItems);
    }
    // id holds the ID whose lookup failed, e.g. "com.obtavex.flower:id/btnResetPwd".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
