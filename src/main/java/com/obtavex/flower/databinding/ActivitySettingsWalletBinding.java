/*
 * Wraps the wallet settings layout, exposing the top-up row, navi_main and the tools container.
 * inflate creates the LinearLayout tree and bind looks up the three children by ID in order,
 * returning a binding only when each is found and otherwise throwing with the first missing view's
 * name.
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

public final class ActivitySettingsWalletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnTopup;

  @NonNull
  public final WebViewNavigationBarActivity naviMain;

  @NonNull
  public final LinearLayout toolsItems;

  private ActivitySettingsWalletBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnTopup, @NonNull WebViewNavigationBarActivity naviMain,
      @NonNull LinearLayout toolsItems) {
    this.rootView = rootView;
    this.btnTopup = btnTopup;
    this.naviMain = naviMain;
    this.toolsItems = toolsItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Same root instance that bind received.
    return rootView;
  }

  @NonNull
  public static ActivitySettingsWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and skips parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so it returns the layout root; addView attaches it afterwards,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_settings_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsWalletBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order sets the reported ID: missing both btnTopup and toolsItems yields btnTopup.
      id = R.id.btnTopup;
      LinearLayout btnTopup = ViewBindings.findChildViewById(rootView, id);
      if (btnTopup == null) {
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

      // The root must be a LinearLayout; any other type makes this cast throw ClassCastException.
      return new ActivitySettingsWalletBinding((LinearLayout) rootView, btnTopup, naviMain,
          toolsItems);
    }
    // The reported name is for the failed ID, e.g. "com.obtavex.flower:id/btnTopup".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
