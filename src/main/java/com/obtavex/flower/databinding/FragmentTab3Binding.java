/*
 * Binds the fragment_tab3 layout: a ConstraintLayout root holding a RecyclerView, a navigation bar
 * view and a WebView. Both inflate overloads end in bind, which looks up msgBox, navi_main and
 * webView in that order. The private constructor runs only after all three lookups succeed, so
 * every field of a returned instance is set.
 */
package com.obtavex.flower.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtavex.flower.R;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;

public final class FragmentTab3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView msgBox;

  @NonNull
  public final WebViewNavigationBarActivity naviMain;

  @NonNull
  public final WebView webView;

  private FragmentTab3Binding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView msgBox,
      @NonNull WebViewNavigationBarActivity naviMain, @NonNull WebView webView) {
    this.rootView = rootView;
    this.msgBox = msgBox;
    this.naviMain = naviMain;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTab3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTab3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout params apply to the root, while false leaves the attaching to
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tab3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTab3Binding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then names it in the error.
    int id;
    // msgBox is checked first, so if it and webView are both missing, the error names msgBox.
    missingId: {
      id = R.id.msgBox;
      RecyclerView msgBox = ViewBindings.findChildViewById(rootView, id);
      if (msgBox == null) {
        break missingId;
      }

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
      return new FragmentTab3Binding((ConstraintLayout) rootView, msgBox, naviMain, webView);
    }
    // getResourceName turns the failing id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
