// Replacement for the unserved library ActionSheet: one row of the sheet, a title and the action
// a tap runs.
package com.sha.sheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ActionItem {
    private final String title;
    private final Function0<Unit> action;

    public ActionItem(String title, Function0<Unit> action) {
        this.title = title;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public Function0<Unit> getAction() {
        return action;
    }
}
