/*
 * Wraps the data-storage settings layout and exposes five of its child views as public final
 * fields. inflate builds the tree from the layout resource and hands the LinearLayout root to
 * bind, which looks up each child by ID in a fixed order and passes them all to the private
 * constructor. The first lookup that returns null ends the search, so callers get either a
 * complete binding or a NullPointerException naming that view.
 */
package com.obtavex.flower.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtavex.flower.R;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;

public final class ActivitySettingsDataStorageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btn1;

  @NonNull
  public final LinearLayout btnClearCache;

  @NonNull
  public final WebViewNavigationBarActivity naviMain;

  @NonNull
  public final TextView textCacheSize;

  @NonNull
  public final LinearLayout toolsItems;

  private ActivitySettingsDataStorageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btn1, @NonNull LinearLayout btnClearCache,
      @NonNull WebViewNavigationBarActivity naviMain, @NonNull TextView textCacheSize,
      @NonNull LinearLayout toolsItems) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.btnClearCache = btnClearCache;
    this.naviMain = naviMain;
    this.textCacheSize = textCacheSize;
    this.toolsItems = toolsItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsDataStorageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params from XML are not applied and the view stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsDataStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root rather than parent; attaching is done by addView
    // instead, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_settings_data_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsDataStorageBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The order decides the message: if btn1 and textCacheSize are both absent, btn1 is reported
      // because it is tried first.
      id = R.id.btn1;
      LinearLayout btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btnClearCache;
      LinearLayout btnClearCache = ViewBindings.findChildViewById(rootView, id);
      if (btnClearCache == null) {
        break missingId;
      }

      id = R.id.navi_main;
      WebViewNavigationBarActivity naviMain = ViewBindings.findChildViewById(rootView, id);
      if (naviMain == null) {
        break missingId;
      }

      id = R.id.textCacheSize;
      TextView textCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (textCacheSize == null) {
        break missingId;
      }

      id = R.id.toolsItems;
      LinearLayout toolsItems = ViewBindings.findChildViewById(rootView, id);
      if (toolsItems == null) {
        break missingId;
      }

      // Every lookup succeeded here, but the cast still throws ClassCastException if the root is
      // not a LinearLayout.
      return new ActivitySettingsDataStorageBinding((LinearLayout) rootView, btn1, btnClearCache,
          naviMain, textCacheSize, toolsItems);
    }
    // id still holds the failed lookup's ID, so the name reads like
    // "com.obtavex.flower:id/textCacheSize".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
