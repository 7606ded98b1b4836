/*
 * Shows a titleless dialog with one password field and yes/no buttons, both handled by
 * PasswordClickListener, which reads the field and buttons through these package-private fields.
 * Yes reports a match or mismatch to the PasswordCallback without closing the dialog, so closing
 * it after a match is left to the caller; no dismisses it. The callback must be set before yes is
 * pressed.
 */
package com.bravevel.rkeqchart_application_10.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.bravevel.rkeqchart_application_h810.R;

public final class PasswordDialog extends DialogFragment {
    EditText passwordField;
    Button yesButton, noButton;

    PasswordCallback callback;
    /**
     * Created with the fragment, so a single listener serves both buttons and finds them through
     * this owner.
     */
    private View.OnClickListener clickListener = new PasswordClickListener(this);

    public PasswordDialog() {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_password, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        passwordField = (EditText) view.findViewById(R.id.ed_password);
        yesButton = (Button) view.findViewById(R.id.btn_msg_yes);
        yesButton.setOnClickListener(clickListener);
        noButton = (Button) view.findViewById(R.id.btn_msg_no);
        noButton.setOnClickListener(clickListener);
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void setCallback(PasswordCallback callback) {
        this.callback = callback;
    }

    @Override
	public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


}
