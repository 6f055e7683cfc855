/*
 * Binds the view_navbar layout, a RelativeLayout root holding two ImageViews and a TextView. Both
 * inflate overloads end in bind, which looks up nav_back, nav_right and nav_title in that order.
 * The private constructor runs only after all three are found, so every field of a returned
 * instance is set.
 */
package com.obtavex.flower.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtavex.flower.R;

public final class ViewNavbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView navBack;

  @NonNull
  public final ImageView navRight;

  @NonNull
  public final TextView navTitle;

  private ViewNavbarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView navBack,
      @NonNull ImageView navRight, @NonNull TextView navTitle) {
    this.rootView = rootView;
    this.navBack = navBack;
    this.navRight = navRight;
    this.navTitle = navTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNavbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and attaching happens solely through addView, which
    // throws NullPointerException on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_navbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNavbarBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then names it in the error.
    int id;
    // The ids use snake case while the fields use camel case, for example nav_back for navBack.
    // The first missing id in the lookup order is the one reported.
    missingId: {
      id = R.id.nav_back;
      ImageView navBack = ViewBindings.findChildViewById(rootView, id);
      if (navBack == null) {
        break missingId;
      }

      id = R.id.nav_right;
      ImageView navRight = ViewBindings.findChildViewById(rootView, id);
      if (navRight == null) {
        break missingId;
      }

      id = R.id.nav_title;
      TextView navTitle = ViewBindings.findChildViewById(rootView, id);
      if (navTitle == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException.
      return new ViewNavbarBinding((RelativeLayout) rootView, navBack, navRight, navTitle);
    }
    // id holds the failed lookup, so the message names that view in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
