/*
 * Wraps the personal settings layout, exposing the set-password row, navi_main and the tools
 * container. bind takes the LinearLayout root from inflate or from a caller and finds the three
 * children by ID in order; the binding is built only when all three exist, else a
 * NullPointerException names the first one missing.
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

public final class ActivitySettingsPersonalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnSetPwd;

  @NonNull
  public final WebViewNavigationBarActivity naviMain;

  @NonNull
  public final LinearLayout toolsItems;

  private ActivitySettingsPersonalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnSetPwd, @NonNull WebViewNavigationBarActivity naviMain,
      @NonNull LinearLayout toolsItems) {
    this.rootView = rootView;
    this.btnSetPwd = btnSetPwd;
    this.naviMain = naviMain;
    this.toolsItems = toolsItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is created unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; inflate always gets false so it returns the layout root,
    // and addView attaches it afterwards when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_settings_personal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsPersonalBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // If btnSetPwd and toolsItems are both missing, the error names btnSetPwd since it is looked
      // up first.
      id = R.id.btnSetPwd;
      LinearLayout btnSetPwd = ViewBindings.findChildViewById(rootView, id);
      if (btnSetPwd == null) {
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

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      return new ActivitySettingsPersonalBinding((LinearLayout) rootView, btnSetPwd, naviMain,
          toolsItems);
    }
    // The name comes from the last ID tried, e.g. "com.obtavex.flower:id/btnSetPwd" when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
