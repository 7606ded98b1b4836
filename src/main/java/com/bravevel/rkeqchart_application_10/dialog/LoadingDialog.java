/*
 * Shows a titleless dialog with an animated loading icon, a tip text and a percentage progress
 * line. setTitle stores the text, so onCreateView can show a title that was given before the view
 * existed. setProgress and clearProgress change only an existing view and do nothing before
 * onCreateView.
 */
package com.bravevel.rkeqchart_application_10.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravevel.rkeqchart_application_h810.R;

public final class LoadingDialog extends DialogFragment {
    private ImageView iconView;
    private TextView titleView;
    private TextView progressView;
    /**
     * Null when the no-argument constructor is used.
     */
    private Context context;
    /**
     * Kept so that a title given before onCreateView is applied when the view is built.
     */
    private String title;

    public LoadingDialog() {

    }

    @SuppressLint("ValidFragment")
    public LoadingDialog(Context context) {
        super();
        this.context = context;
    }

    public final void clearProgress() {
        if (progressView != null) {
            // Blanks the percentage while the title and animation stay as they are.
            progressView.setText("");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loading, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        iconView = (ImageView) view.findViewById(R.id.iv_loading);
        titleView = (TextView) view.findViewById(R.id.tv_tip);
        progressView = (TextView) view.findViewById(R.id.tv_progress);
        titleView.setText(title);
        // Progress starts blank each time the view is built, until setProgress is called.
        progressView.setText("");
        // The animation loads from the activity the dialog is attached to, which a dialog
        // recreated through the no-argument constructor has too.
        Animation loadingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_animation);
        iconView.startAnimation(loadingAnimation);
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(this.title);
        }
    }


    public final void setProgress(int progress) {
        if (progressView != null) {
            // Shown as the number followed by a percent sign, e.g. 42 becomes "42%"; there is no
            // range check, so 150 shows "150%".
            progressView.setText(progress + "%");
        }
    }

    @Override
	public final void onDetach() {
        super.onDetach();
    }
}
