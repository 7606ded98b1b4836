/*
 * Shows a titleless dialog for choosing a new password, with an entry field, a confirmation field
 * and yes/no buttons. PasswordSetupClickListener reads the fields and buttons through these
 * package-private members, saves a valid password and reports the outcome to the
 * PasswordSetupCallback, leaving the dialog open on yes. The callback must be set before yes is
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

public final class PasswordSetupDialog extends DialogFragment {
    /**
     * passwordField1 holds the value that gets saved; passwordField2 must equal it exactly.
     */
    EditText passwordField1;
    EditText passwordField2;
    Button yesButton, noButton;

    PasswordSetupCallback callback;
    /**
     * A single listener serves both buttons and tells them apart by comparing the clicked view.
     */
    private View.OnClickListener clickListener = new PasswordSetupClickListener(this);

    public PasswordSetupDialog() {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_password_setup, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        passwordField1 = (EditText) view.findViewById(R.id.ed_password_1);
        passwordField2 = (EditText) view.findViewById(R.id.ed_password_2);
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

    public final void setCallback(PasswordSetupCallback callback) {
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
