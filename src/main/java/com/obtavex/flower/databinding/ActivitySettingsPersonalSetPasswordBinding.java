/*
 * Wraps the set-password settings layout: a submit button, three password fields, navi_main and
 * the root itself exposed again as container. inflate builds the ConstraintLayout tree and hands
 * its root to bind, which resolves the children by ID in order and passes them to the private
 * constructor. Any null lookup stops binding at once and turns into a NullPointerException that
 * names the absent view.
 */
package com.obtavex.flower.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtavex.flower.R;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;

public final class ActivitySettingsPersonalSetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSubmit;

  /**
   * Refers to the same object as rootView; bind fills it from a cast of the root rather than from
   * a lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditText editCurrentPassword;

  @NonNull
  public final EditText editNewPassword1;

  @NonNull
  public final EditText editNewPassword2;

  @NonNull
  public final WebViewNavigationBarActivity naviMain;

  private ActivitySettingsPersonalSetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSubmit, @NonNull ConstraintLayout container,
      @NonNull EditText editCurrentPassword, @NonNull EditText editNewPassword1,
      @NonNull EditText editNewPassword2, @NonNull WebViewNavigationBarActivity naviMain) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.container = container;
    this.editCurrentPassword = editCurrentPassword;
    this.editNewPassword1 = editNewPassword1;
    this.editNewPassword2 = editNewPassword2;
    this.naviMain = naviMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsPersonalSetPasswordBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent: the root is inflated detached and its XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsPersonalSetPasswordBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root for bind rather than parent; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_settings_personal_set_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsPersonalSetPasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // No lookup happens here, so id still holds R.id.btnSubmit; the root must be a
      // ConstraintLayout or this cast throws ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.editCurrentPassword;
      EditText editCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (editCurrentPassword == null) {
        break missingId;
      }

      // Fields are tried in order, so with editNewPassword1 and editNewPassword2 both absent, the
      // message names editNewPassword1.
      id = R.id.editNewPassword1;
      EditText editNewPassword1 = ViewBindings.findChildViewById(rootView, id);
      if (editNewPassword1 == null) {
        break missingId;
      }

      id = R.id.editNewPassword2;
      EditText editNewPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (editNewPassword2 == null) {
        break missingId;
      }

      id = R.id.navi_main;
      WebViewNavigationBarActivity naviMain = ViewBindings.findChildViewById(rootView, id);
      if (naviMain == null) {
        break missingId;
      }

      // Root and container are passed as the same view, both cast from rootView.
      return new ActivitySettingsPersonalSetPasswordBinding((ConstraintLayout) rootView, btnSubmit,
          container, editCurrentPassword, editNewPassword1, editNewPassword2, naviMain);
    }
    // The message names the failed ID, e.g. "com.obtavex.flower:id/editNewPassword2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
