/*
 * Reuses one short toast for every message. Its view comes from Toast.makeText, because setText
 * needs a view made that way. Each show replaces the toast's text in place.
 */
package com.bravevel.rkeqchart_application_10.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public final class ToastHelper {
    private Toast toast;
    private View view;

    public ToastHelper(Context context) {
        this.view = Toast.makeText(context, "", 0).getView();
        this.toast = new Toast(context);
        this.toast.setView(this.view);
        this.toast.setDuration(0);
    }

    public final void show(CharSequence msg) {
        this.toast.setText(msg);
        this.toast.show();
    }
}
