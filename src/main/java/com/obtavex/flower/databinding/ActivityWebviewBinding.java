/*
 * Wraps the web view layout, exposing the mWebViewLayout container, navi_main and the
 * progressBarLevel bar over a LinearLayout root. inflate creates the tree and bind finds the three
 * children by ID in order, producing a binding only when all exist; the first null result aborts
 * with a NullPointerException carrying that view's resource name.
 */
package com.obtavex.flower.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtavex.flower.R;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mWebViewLayout;

  @NonNull
  public final WebViewNavigationBarActivity naviMain;

  @NonNull
  public final ProgressBar progressBarLevel;

  private ActivityWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mWebViewLayout, @NonNull WebViewNavigationBarActivity naviMain,
      @NonNull ProgressBar progressBarLevel) {
    this.rootView = rootView;
    this.mWebViewLayout = mWebViewLayout;
    this.naviMain = naviMain;
    this.progressBarLevel = progressBarLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root is created unattached and XML layout params on it are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root rather than parent; addView attaches
    // it when asked, and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // mWebViewLayout is checked first, so if it and progressBarLevel are both missing the error
      // names mWebViewLayout.
      id = R.id.mWebViewLayout;
      LinearLayout mWebViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (mWebViewLayout == null) {
        break missingId;
      }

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

      // Throws ClassCastException here if the root is not a LinearLayout, even after every lookup
      // succeeded.
      return new ActivityWebviewBinding((LinearLayout) rootView, mWebViewLayout, naviMain,
          progressBarLevel);
    }
    // id holds the failed lookup's ID, e.g. "com.obtavex.flower:id/progressBarLevel".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
