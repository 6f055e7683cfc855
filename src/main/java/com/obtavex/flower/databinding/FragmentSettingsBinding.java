/*
 * Binds the fragment_settings layout, whose root is a LinearLayout, to seventeen final fields. The
 * fields are nine LinearLayouts, five TextViews, one ImageView, one ProgressBar and one navigation
 * bar view. Both inflate overloads route through bind, which looks up every child by id in a fixed
 * order and passes them all to the private constructor. Because the constructor is reached only
 * after the last lookup succeeds, no field of a returned instance is null. getRoot returns the
 * LinearLayout given to bind.
 */
package com.obtavex.flower.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtavex.flower.R;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  /**
   * The btn fields are LinearLayouts, not Buttons, so callers work with them through the View and
   * ViewGroup API, for example setOnClickListener on the whole row.
   */
  @NonNull
  public final LinearLayout btnAbout;

  @NonNull
  public final LinearLayout btnDataStorage;

  @NonNull
  public final LinearLayout btnInfo;

  @NonNull
  public final LinearLayout btnLogout;

  @NonNull
  public final LinearLayout btnSettings;

  @NonNull
  public final LinearLayout btnUpdate;

  @NonNull
  public final LinearLayout info;

  @NonNull
  public final TextView levelName;

  @NonNull
  public final WebViewNavigationBarActivity naviMain;

  @NonNull
  public final ProgressBar progressBarLevel;

  @NonNull
  public final TextView textModeName;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textUserName;

  @NonNull
  public final TextView textVersion;

  @NonNull
  public final LinearLayout toolsItems;

  @NonNull
  public final LinearLayout wbox2;

  /**
   * Parameter order matches the lookup order in bind, which follows the ids alphabetically.
   */
  private FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull LinearLayout btnAbout, @NonNull LinearLayout btnDataStorage,
      @NonNull LinearLayout btnInfo, @NonNull LinearLayout btnLogout,
      @NonNull LinearLayout btnSettings, @NonNull LinearLayout btnUpdate, @NonNull LinearLayout info,
      @NonNull TextView levelName, @NonNull WebViewNavigationBarActivity naviMain,
      @NonNull ProgressBar progressBarLevel, @NonNull TextView textModeName,
      @NonNull TextView textName, @NonNull TextView textUserName, @NonNull TextView textVersion,
      @NonNull LinearLayout toolsItems, @NonNull LinearLayout wbox2) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.btnAbout = btnAbout;
    this.btnDataStorage = btnDataStorage;
    this.btnInfo = btnInfo;
    this.btnLogout = btnLogout;
    this.btnSettings = btnSettings;
    this.btnUpdate = btnUpdate;
    this.info = info;
    this.levelName = levelName;
    this.naviMain = naviMain;
    this.progressBarLevel = progressBarLevel;
    this.textModeName = textModeName;
    this.textName = textName;
    this.textUserName = textUserName;
    this.textVersion = textVersion;
    this.toolsItems = toolsItems;
    this.wbox2 = wbox2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent but is attached only by the addView below. With
    // attachToParent true and a null parent, that call throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then names it in the error.
    int id;
    // Lookups run alphabetically by id, and only the first missing view is reported. For example,
    // if both levelName and wbox2 are absent, the break at levelName fires first and the error
    // names levelName.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btnAbout;
      LinearLayout btnAbout = ViewBindings.findChildViewById(rootView, id);
      if (btnAbout == null) {
        break missingId;
      }

      id = R.id.btnDataStorage;
      LinearLayout btnDataStorage = ViewBindings.findChildViewById(rootView, id);
      if (btnDataStorage == null) {
        break missingId;
      }

      id = R.id.btnInfo;
      LinearLayout btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      LinearLayout btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      LinearLayout btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      LinearLayout btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.info;
      LinearLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.levelName;
      TextView levelName = ViewBindings.findChildViewById(rootView, id);
      if (levelName == null) {
        break missingId;
      }

      // The navigation bar id uses snake case, navi_main, while the field is naviMain, so a search
      // for the id must use the underscore form.
      id = R.id.navi_main;
      WebViewNavigationBarActivity naviMain = ViewBindings.findChildViewById(rootView, id);
      if (naviMain == null) {
        break missingId;
      }

      id = R.id.progressBarLevel;
      ProgressBar progressBarLevel = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLevel == null) {
        break missingId;
      }

      id = R.id.textModeName;
      TextView textModeName = ViewBindings.findChildViewById(rootView, id);
      if (textModeName == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textUserName;
      TextView textUserName = ViewBindings.findChildViewById(rootView, id);
      if (textUserName == null) {
        break missingId;
      }

      id = R.id.textVersion;
      TextView textVersion = ViewBindings.findChildViewById(rootView, id);
      if (textVersion == null) {
        break missingId;
      }

      id = R.id.toolsItems;
      LinearLayout toolsItems = ViewBindings.findChildViewById(rootView, id);
      if (toolsItems == null) {
        break missingId;
      }

      id = R.id.wbox2;
      LinearLayout wbox2 = ViewBindings.findChildViewById(rootView, id);
      if (wbox2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout, so bind fits
      // only roots inflated from this layout.
      return new FragmentSettingsBinding((LinearLayout) rootView, avatar, btnAbout, btnDataStorage,
          btnInfo, btnLogout, btnSettings, btnUpdate, info, levelName, naviMain, progressBarLevel,
          textModeName, textName, textUserName, textVersion, toolsItems, wbox2);
    }
    // id still holds the value from the failed lookup, so getResourceName names that view in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
