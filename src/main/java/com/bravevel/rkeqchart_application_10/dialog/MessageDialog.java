/*
 * Shows a titleless yes/no dialog whose text view holds a message and whose two buttons report
 * through MessageClickListener to the MessageCallback. The index set by the caller is passed back
 * with each answer, so one callback can tell several questions apart. The message can be set
 * before or after the view is built, but the callback must be set before a button is pressed.
 */
package com.bravevel.rkeqchart_application_10.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bravevel.rkeqchart_application_h810.R;

public final class MessageDialog extends DialogFragment {
    private TextView titleView;
    /**
     * Package-private so that MessageClickListener can compare the clicked view against them.
     */
    Button yesButton, noButton;

    MessageCallback callback;
    private String message;
    private View.OnClickListener clickListener = new MessageClickListener(this);
    /**
     * Stays 0 when setIndex is never called.
     */
    int index = 0;

    public MessageDialog() {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_message, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        titleView = (TextView) view.findViewById(R.id.tv_message_title);
        yesButton = (Button) view.findViewById(R.id.btn_msg_yes);
        yesButton.setOnClickListener(clickListener);
        noButton = (Button) view.findViewById(R.id.btn_msg_no);
        noButton.setOnClickListener(clickListener);
        titleView.setText(message);
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    public final void setMessage(String message) {
        this.message = message;
        if (titleView != null) {
            titleView.setText(this.message);
        }
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    @Override
	public final void onDetach() {
        super.onDetach();
    }

}
