/*
 * Holds typed references to the views of the fragment_debug layout: six buttons, a text view, a
 * navigation bar view and a WebView under a ConstraintLayout root. Both inflate overloads end in
 * bind, and callers with an already inflated root can call bind directly. bind looks up each child
 * by id and calls the private constructor only once every lookup has succeeded, so a returned
 * instance has all nine views set. getRoot returns the same root that was handed to bind.
 */
package com.obtavex.flower.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtavex.flower.R;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;

public final class FragmentDebugBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConnectBtPrint;

  @NonNull
  public final Button btnConnectBtScale;

  @NonNull
  public final Button btnExtraWWW;

  @NonNull
  public final Button btnOpenWWW;

  @NonNull
  public final Button btnSendData2Print;

  @NonNull
  public final Button btnUpdateWWW;

  @NonNull
  public final TextView memo1;

  @NonNull
  public final WebViewNavigationBarActivity naviMain;

  @NonNull
  public final WebView webView;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private FragmentDebugBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConnectBtPrint, @NonNull Button btnConnectBtScale,
      @NonNull Button btnExtraWWW, @NonNull Button btnOpenWWW, @NonNull Button btnSendData2Print,
      @NonNull Button btnUpdateWWW, @NonNull TextView memo1,
      @NonNull WebViewNavigationBarActivity naviMain, @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnConnectBtPrint = btnConnectBtPrint;
    this.btnConnectBtScale = btnConnectBtScale;
    this.btnExtraWWW = btnExtraWWW;
    this.btnOpenWWW = btnOpenWWW;
    this.btnSendData2Print = btnSendData2Print;
    this.btnUpdateWWW = btnUpdateWWW;
    this.memo1 = memo1;
    this.naviMain = naviMain;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root, and false stops the
    // inflater from attaching it; the addView below attaches it instead. With attachToParent true
    // and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then names it in the error.
    int id;
    // The label and the String local further down can share the name missingId because Java keeps
    // labels in a separate namespace. Each break skips the return and leaves id holding the lookup
    // that failed.
    missingId: {
      id = R.id.btnConnectBtPrint;
      Button btnConnectBtPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnConnectBtPrint == null) {
        break missingId;
      }

      id = R.id.btnConnectBtScale;
      Button btnConnectBtScale = ViewBindings.findChildViewById(rootView, id);
      if (btnConnectBtScale == null) {
        break missingId;
      }

      id = R.id.btnExtraWWW;
      Button btnExtraWWW = ViewBindings.findChildViewById(rootView, id);
      if (btnExtraWWW == null) {
        break missingId;
      }

      id = R.id.btnOpenWWW;
      Button btnOpenWWW = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenWWW == null) {
        break missingId;
      }

      id = R.id.btnSendData2Print;
      Button btnSendData2Print = ViewBindings.findChildViewById(rootView, id);
      if (btnSendData2Print == null) {
        break missingId;
      }

      id = R.id.btnUpdateWWW;
      Button btnUpdateWWW = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateWWW == null) {
        break missingId;
      }

      id = R.id.memo1;
      TextView memo1 = ViewBindings.findChildViewById(rootView, id);
      if (memo1 == null) {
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

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentDebugBinding((ConstraintLayout) rootView, btnConnectBtPrint,
          btnConnectBtScale, btnExtraWWW, btnOpenWWW, btnSendData2Print, btnUpdateWWW, memo1,
          naviMain, webView);
    }
    // getResourceName gives the full package:type/entry name, so the message names the view that
    // failed. For example, if memo1 is absent, the message ends in com.obtavex.flower:id/memo1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
