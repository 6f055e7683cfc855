/*
 * Binds the title_name layout, whose root is itself the only bound view, a TextView. bind does no
 * id lookup: it casts the root and stores the same object as both rootView and displayTitle.
 */
package com.obtavex.flower.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obtavex.flower.R;

public final class TitleNameBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView displayTitle;

  private TitleNameBinding(@NonNull TextView rootView, @NonNull TextView displayTitle) {
    this.rootView = rootView;
    this.displayTitle = displayTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.title_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleNameBinding bind(@NonNull View rootView) {
    // The explicit check reports a null root as a NullPointerException carrying the parameter
    // name, before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException for a root that is not a TextView. displayTitle then
    // refers to the very object that getRoot returns.
    TextView displayTitle = (TextView) rootView;

    return new TitleNameBinding((TextView) rootView, displayTitle);
  }
}
