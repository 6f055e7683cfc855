// Replacement for the unserved library ActionSheet: a bottom dialog listing the items' titles. A
// tap runs the item's action and closes the sheet when cancelable-on-action-click; back or a touch
// outside closes it only when cancelable.
package com.sha.sheet;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class ActionSheet extends DialogFragment {
    private List<ActionItem> actions = new ArrayList<>();
    private boolean cancelable;
    private boolean cancelableOnActionClick;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (ActionItem item : actions) {
            TextView row = new TextView(requireContext());
            row.setText(item.getTitle());
            row.setTextSize(18);
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, (int) (14 * density), 0, (int) (14 * density));
            row.setOnClickListener(v -> {
                if (cancelableOnActionClick) {
                    dismiss();
                }
                item.getAction().invoke();
            });
            list.addView(row);
        }
        dialog.setContentView(list);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    public static class Builder {
        private final ActionSheet sheet = new ActionSheet();

        public Builder actions(List<ActionItem> actions) {
            sheet.actions = actions;
            return this;
        }

        public Builder isCancelable(boolean cancelable) {
            sheet.cancelable = cancelable;
            sheet.setCancelable(cancelable);
            return this;
        }

        public Builder isCancelableOnActionClick(boolean cancelable) {
            sheet.cancelableOnActionClick = cancelable;
            return this;
        }

        public ActionSheet show(FragmentManager manager) {
            sheet.show(manager, "ActionSheet");
            return sheet;
        }
    }
}
