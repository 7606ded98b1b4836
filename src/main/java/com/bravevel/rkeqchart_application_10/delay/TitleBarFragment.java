/*
 * Inflates the title bar and wires its back, input and connect buttons to one
 * TitleBarClickListener. That listener reports through the callback given to setCallback, which
 * onDetach clears again. The setters change views found in onCreateView, so they only work once
 * the view is created.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.bravevel.rkeqchart_application_h810.R;

public final class TitleBarFragment extends android.support.v4.app.Fragment {
	private LinearLayout selfLayout;
	Button backButton;
	ToggleButton devConnectButton;
	Button inputButton;
	TitleBarCallback callback;
	/**
	 * One listener instance serves all three buttons and tells them apart by identity.
	 */
	private View.OnClickListener clickListener = new TitleBarClickListener(this);

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_title_bar, container, false);

		selfLayout = (LinearLayout) view.findViewById(R.id.layout_self);
		view.findViewById(R.id.tv_titlebar);
		backButton = (Button) view.findViewById(R.id.btn_back);
		backButton.setOnClickListener(clickListener);
		inputButton = (Button) view.findViewById(R.id.btn_input);
		inputButton.setOnClickListener(clickListener);
		devConnectButton = (ToggleButton) view.findViewById(R.id.btn_dev_connect);
		devConnectButton.setOnClickListener(clickListener);

		return view;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public final void setCallback(TitleBarCallback titleBarCallback) {
		callback = titleBarCallback;
	}

	// The input button is hidden whatever the argument is
	public final void setInputVisible(boolean visible) {
		inputButton.setVisibility(View.GONE);
	}

	public final void setInputLabel(int index) {
		// index is one-based into input_item, e.g. 1 shows the first entry; 0 or less leaves the
		// text unchanged.
		if (index > 0) {
			inputButton.setText(getResources().getTextArray(R.array.input_item)[index - 1]);
		}
	}

	public final void setDevConnected(boolean devConnected) {
		// setChecked does not fire the click listener, so syncing the state sends no action 1.
		devConnectButton.setChecked(devConnected);
	}

	public final void setLayoutVisible(boolean visible) {
		if (visible) {
			selfLayout.setVisibility(View.VISIBLE);
		} else {
			selfLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onDetach() {
		// Clearing callback drops the reference to the host once detached.
		callback = null;
		super.onDetach();
	}
}
