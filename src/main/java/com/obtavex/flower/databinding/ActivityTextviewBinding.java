/*
 * Wraps the text view layout, exposing navi_main and textView over a ConstraintLayout root.
 * inflate builds the tree and passes the root to bind, which looks up navi_main and then textView
 * and builds the binding only when both are found; otherwise it throws naming the first absent
 * one.
 */
package com.obtavex.flower.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtavex.flower.R;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;

public final class ActivityTextviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebViewNavigationBarActivity naviMain;

  @NonNull
  public final TextView textView;

  private ActivityTextviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebViewNavigationBarActivity naviMain, @NonNull TextView textView) {
    this.rootView = rootView;
    this.naviMain = naviMain;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, leaving the root detached without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate gets false so it returns the layout root for bind; attaching happens through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextviewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Checked before textView, so a layout missing both reports navi_main.
      id = R.id.navi_main;
      WebViewNavigationBarActivity naviMain = ViewBindings.findChildViewById(rootView, id);
      if (naviMain == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityTextviewBinding((ConstraintLayout) rootView, naviMain, textView);
    }
    // The name is for the last ID tried, e.g. "com.obtavex.flower:id/textView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
