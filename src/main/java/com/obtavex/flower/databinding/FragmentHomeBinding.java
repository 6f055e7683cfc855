/*
 * Binds the fragment_home layout, a ConstraintLayout holding a navigation bar view and a WebView.
 * Both inflate overloads route through bind, which checks navi_main and then webView before
 * building the instance.
 */
package com.obtavex.flower.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtavex.flower.R;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebViewNavigationBarActivity naviMain;

  @NonNull
  public final WebView webView;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebViewNavigationBarActivity naviMain, @NonNull WebView webView) {
    this.rootView = rootView;
    this.naviMain = naviMain;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, attaching happens only through addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then names it in the error.
    int id;
    // A missing navi_main ends the lookups at once, so the error names navi_main even if webView
    // is absent too.
    missingId: {
      id = R.id.navi_main;
      WebViewNavigationBarActivity naviMain = ViewBindings.findChildViewById(rootView, id);
      if (naviMain == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Throws ClassCastException when the root view is not a ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, naviMain, webView);
    }
    // The resource name comes from the id left by the failed lookup, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
