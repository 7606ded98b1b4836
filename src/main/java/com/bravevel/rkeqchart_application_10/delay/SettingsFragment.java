/*
 * Builds the settings screen: four paired group labels, link toggles, noise gate buttons, mode
 * buttons with a name field, reset and password buttons, three volume sliders and an about
 * section. Clicks and slider moves go to shared listener objects built with this fragment.
 * refreshValues reads the noise gate, volumes and mode name from BTService and must follow
 * onCreateView and setBtService. Three dialogs are created lazily, reused while open and dropped
 * by the dismiss methods, and showChoiceDialog records the pending choice in dialogType and
 * dialogValue.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bravevel.rkeqchart_application_10.dialog.ListCallback;
import com.bravevel.rkeqchart_application_10.dialog.ListDialog;
import com.bravevel.rkeqchart_application_10.dialog.MessageCallback;
import com.bravevel.rkeqchart_application_10.dialog.MessageDialog;
import com.bravevel.rkeqchart_application_10.dialog.PasswordSetupCallback;
import com.bravevel.rkeqchart_application_10.dialog.PasswordSetupDialog;
import com.bravevel.rkeqchart_application_10.service.BTService;
import com.bravevel.rkeqchart_application_10.codec.ValueConverter;
import com.bravevel.rkeqchart_application_h810.R;

import java.io.UnsupportedEncodingException;

public final class SettingsFragment extends android.support.v4.app.Fragment {
	
	LinearLayout groupLayouts[];
	TextView groupLabelsA[];
	TextView groupLabelsB[];
	ImageView groupLinkIcons[];
	ToggleButton linkFrontToggle;
	ToggleButton linkRearToggle;
	ToggleButton linkSwToggle;
	ToggleButton linkAllToggle;
	TextView noiseGateText;
	Button noiseGateSubButton;
	Button noiseGateAddButton;
	Button setupModeButton;
	Button recallModeButton;
	Button saveModeButton;
	Button deleteModeButton;
	EditText modeNameEdit;
	Button resetFactoryButton;
	Button passwordSetupButton;
	SeekBar usbVolumeSeek;
	SeekBar btVolumeSeek;
	SeekBar optVolumeSeek;
	TextView usbVolumeText;
	TextView btVolumeText;
	TextView optVolumeText;
	
	/**
	 * Mode number counted from 1; updateModeName reads command slot modeIndex - 1, so the default
	 * of 1 reads slot 0.
	 */
	int modeIndex = 1;
	int noiseGateValue;

	DeviceController settingsListener;
	
	BTService btService;
	
	/**
	 * Each dialog field is null until the dialog is first shown and is reset to null by its
	 * dismiss method, so the next show builds a fresh dialog.
	 */
	ListDialog choiceDialog;
	MessageDialog messageDialog;
	PasswordSetupDialog confirmDialog;
	
	/**
	 * Set by showChoiceDialog before the list opens; dialogValue changes only when the type is 0
	 * and otherwise keeps its previous value.
	 */
	int dialogType;
	int dialogValue;
	
	String modeName;
	
	private TextView aboutDeviceText;
	private TextView aboutVersionText;
	
	private View.OnClickListener clickListener = new PanelClickListener(this);
	private SeekBar.OnSeekBarChangeListener seekListener = new BandSeekListener(this);
	
	ListCallback choiceListener = new OptionListener(this);
	
	MessageCallback messageListener = new SettingsResetListener(this);
	
	PasswordSetupCallback confirmListener = new BypassListener(this);
	
	/**
	 * Four group rows; onCreateView gives each one two track titles and a link icon.
	 */
	private static final int[] groupLayoutIds = {
		R.id.layout_group_1,
		R.id.layout_group_2,
		R.id.layout_group_3,
		R.id.layout_group_4,
		};

	/**
	 * Dismissing also nulls the field, so a later show creates a new dialog instead of reusing the
	 * closed one.
	 */
	void dismissChoiceDialog() {
		if(choiceDialog != null) {
			choiceDialog.dismiss();
			choiceDialog = null;
		}
	}

	void dismissMessageDialog() {
		if(messageDialog != null) {
			messageDialog.dismiss();
			messageDialog = null;
		}
	}

	void dismissConfirmDialog() {
		if(confirmDialog != null) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
	}

	/**
	 * Records the choice context first so that the callback can read it, then shows the list only
	 * if it is not already added, which avoids showing the same instance twice.
	 */
	void showChoiceDialog(int type, int value) {
		dialogType = type;
		switch(dialogType) {
		case 0:
			dialogValue = value;
			break;
		default:
			break;
		}
		if(choiceDialog == null) {
			choiceDialog = new ListDialog();
			choiceDialog.setCallback(choiceListener);
		}
		if(!choiceDialog.isAdded()) {
			choiceDialog.show(getFragmentManager(), "dialog_style");
		}
	}

	/**
	 * Reuses one non-cancelable dialog. The type and text are applied after show on the same
	 * instance, so a repeat call while it is open just updates its content.
	 */
	void showMessageDialog(int messageType, String message) {
		if(messageDialog == null) {
			messageDialog = new MessageDialog();
			messageDialog.setCallback(messageListener);
			messageDialog.setCancelable(false);
		}
		if(!messageDialog.isAdded()) {
			messageDialog.show(getFragmentManager(), "message_dialog");
		}
		messageDialog.setIndex(messageType);
		messageDialog.setMessage(message);
	}

	/**
	 * Created once, non-cancelable, and shown only when not already added; it uses the same
	 * dialog_style tag as the choice dialog.
	 */
	void showConfirmDialog() {
		if(confirmDialog == null) {
			confirmDialog = new PasswordSetupDialog();
			confirmDialog.setCallback(confirmListener);
			confirmDialog.setCancelable(false);
		}
		if(!confirmDialog.isAdded()) {
			confirmDialog.show(getFragmentManager(), "dialog_style");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.fragment_setting, container, false);
    	
    	groupLayouts = new LinearLayout[4];
    	groupLabelsA = new TextView[4];
    	groupLabelsB = new TextView[4];
    	groupLinkIcons = new ImageView[4];
    	
    	// Group g takes track_title entries 2g and 2g + 1, e.g. group 2 shows entries 4 and 5.
    	for(int groupIndex = 0; groupIndex < 4; groupIndex++) {
        	groupLayouts[groupIndex] = (LinearLayout)view.findViewById(groupLayoutIds[groupIndex]);
        	groupLabelsA[groupIndex] = (TextView)groupLayouts[groupIndex].findViewById(R.id.tv_group_1);
        	groupLabelsA[groupIndex].setOnClickListener(clickListener);
        	groupLabelsA[groupIndex].setText(getResources().getStringArray(R.array.track_title)[groupIndex << 1]);
        	groupLabelsB[groupIndex] = (TextView)groupLayouts[groupIndex].findViewById(R.id.tv_group_2);
        	groupLabelsB[groupIndex].setOnClickListener(clickListener);
        	groupLabelsB[groupIndex].setText(getResources().getStringArray(R.array.track_title)[(groupIndex << 1) + 1]);
        	groupLinkIcons[groupIndex] = (ImageView)groupLayouts[groupIndex].findViewById(R.id.iv_group_link);
        	groupLinkIcons[groupIndex].setOnClickListener(clickListener);
    	}
    	
    	linkFrontToggle = (ToggleButton)view.findViewById(R.id.btn_link_front);
    	linkFrontToggle.setOnClickListener(clickListener);
    	linkRearToggle = (ToggleButton)view.findViewById(R.id.btn_link_rear);
    	linkRearToggle.setOnClickListener(clickListener);
    	linkSwToggle = (ToggleButton)view.findViewById(R.id.btn_link_sw);
    	linkSwToggle.setOnClickListener(clickListener);
    	linkAllToggle = (ToggleButton)view.findViewById(R.id.btn_link_all);
    	linkAllToggle.setOnClickListener(clickListener);
    	
    	noiseGateText = (TextView)view.findViewById(R.id.tv_noise_gate);
    	
    	noiseGateSubButton = (Button)view.findViewById(R.id.btn_noise_gate_sub);
    	noiseGateSubButton.setOnClickListener(clickListener);
    	
    	noiseGateAddButton = (Button)view.findViewById(R.id.btn_noise_gate_add);
    	noiseGateAddButton.setOnClickListener(clickListener);
    	
    	setupModeButton = (Button)view.findViewById(R.id.btn_setup_mode);
    	setupModeButton.setOnClickListener(clickListener);
    	
    	recallModeButton = (Button)view.findViewById(R.id.btn_recall_mode);
    	recallModeButton.setOnClickListener(clickListener);
    	
    	saveModeButton = (Button)view.findViewById(R.id.btn_save_mode);
    	saveModeButton.setOnClickListener(clickListener);
    	
    	deleteModeButton = (Button)view.findViewById(R.id.btn_delete_mode);
    	deleteModeButton.setOnClickListener(clickListener);
    	
    	modeNameEdit = (EditText)view.findViewById(R.id.ed_mode_name);
    	modeNameEdit.clearFocus();
    	
    	resetFactoryButton = (Button)view.findViewById(R.id.btn_reset_factory);
    	resetFactoryButton.setOnClickListener(clickListener);

    	passwordSetupButton = (Button)view.findViewById(R.id.btn_password_setup);
    	passwordSetupButton.setOnClickListener(clickListener);
    	
    	// Volume sliders
    	
    	usbVolumeSeek = (SeekBar)view.findViewById(R.id.seekbar_vol_usb);
    	// All three volume sliders run from 0 to 100, matching the clamp in refreshValues.
    	usbVolumeSeek.setOnSeekBarChangeListener(seekListener);
    	usbVolumeSeek.setMax(100);

    	btVolumeSeek = (SeekBar)view.findViewById(R.id.seekbar_vol_bt);
    	btVolumeSeek.setOnSeekBarChangeListener(seekListener);
    	btVolumeSeek.setMax(100);

    	optVolumeSeek = (SeekBar)view.findViewById(R.id.seekbar_vol_opt);
    	optVolumeSeek.setOnSeekBarChangeListener(seekListener);
    	optVolumeSeek.setMax(100);

    	usbVolumeText = (TextView)view.findViewById(R.id.tv_vol_usb);
    	btVolumeText = (TextView)view.findViewById(R.id.tv_vol_bt);
    	optVolumeText = (TextView)view.findViewById(R.id.tv_vol_opt);
    	
    	aboutDeviceText = (TextView)view.findViewById(R.id.tv_about_device);
    	// Each about line joins a resource label and its value with a single space.
    	aboutDeviceText.setText(String.format("%s %s", getResources().getString(R.string.about_device), getResources().getString(R.string.app_name)));
    	aboutVersionText = (TextView)view.findViewById(R.id.tv_about_version);
    	aboutVersionText.setText(String.format("%s %s", getResources().getString(R.string.about_software_version), getResources().getString(R.string.app_version)));
    	
		return view;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
    public void setSettingsListener(DeviceController listener) {
    	settingsListener = listener;
    }
    
    public void setBtService(BTService service) {
    	btService = service;
    }
    
    /**************************************************************************
     * Update from the service values.
     *************************************************************************/
    public void refreshValues() {
    	// Slot 3096 is converted to the noise gate number, shown as text and cached in
    	// noiseGateValue.
    	noiseGateValue = ValueConverter.toNoiseGate(btService.getSlotValue(3096));
		noiseGateText.setText(String.format("%d", noiseGateValue));
		
		// Clamp the volumes to the slider range
    	int value = ValueConverter.decodeGain(btService.getSlotValue(3607));
    	// decodeGain results above 100 are cut to 100 so the slider and its text agree; slots 3595
    	// and 3619 below get the same clamp.
    	if(value > 100) value = 100;
    	usbVolumeSeek.setProgress(value);
    	usbVolumeText.setText(String.format("%d", value));

		value = ValueConverter.decodeGain(btService.getSlotValue(3595));
    	if(value > 100) value = 100;
    	btVolumeSeek.setProgress(value);
    	btVolumeText.setText(String.format("%d", value));

    	value = ValueConverter.decodeGain(btService.getSlotValue(3619));
    	if(value > 100) value = 100;
    	optVolumeSeek.setProgress(value);
    	optVolumeText.setText(String.format("%d", value));
    	
    	// The mode name is refreshed last, so a full refresh also covers the current mode.
    	updateModeName();
    }
    
    /**
     * Reads the name bytes of command slot modeIndex - 1 and decodes them as GBK. An empty slot
     * falls back to the dsp_mode_name string plus the number, e.g. mode 3 gives that string
     * followed by 3.
     */
    public void updateModeName() {
    	// Set the mode name fields based on the selected mode
    	try {
			int length = btService.getCmdSlot(modeIndex - 1).getLength();
			if(length > 0) {
				// Only the first length bytes are decoded, so any bytes past the stored length are
				// ignored.
				modeName = new String(btService.getCmdSlot(modeIndex - 1).getData(), 0, length, "GBK");
			} else {
				modeName = String.format("%s%d", getResources().getString(R.string.dsp_mode_name), modeIndex);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	// The edit field and the setup button both show the same name.
    	modeNameEdit.setText(modeName);
        setupModeButton.setText(modeName);
    }
    
    /**
     * Zero and negative indexes are ignored, so for values set here modeIndex - 1 never goes below
     * 0.
     */
    public void setModeIndex(int index) {
    	if(index > 0) {
    		modeIndex = index;
    	
    		updateModeName();
    	}
    }

	/**
	 * Group 1 is selected for index 1 or 2 and cleared for anything else. Groups 2 to 4 follow the
	 * pattern 2k - 1 or 2k, so index 4 selects only group 2 when all four methods are called.
	 */
	public void setGroup1Selected(int index) {
		if((index == 1) || (index == 2)) {
			groupLayouts[0].setSelected(true);
			
		} else {
			groupLayouts[0].setSelected(false);
		}
	}

	public void setGroup2Selected(int index) {
		if((index == 3) || (index == 4)) {
			groupLayouts[1].setSelected(true);
			
		} else {
			groupLayouts[1].setSelected(false);
		}
	}

	public void setGroup3Selected(int index) {
		if((index == 5) || (index == 6)) {
			groupLayouts[2].setSelected(true);
			
		} else {
			groupLayouts[2].setSelected(false);
		}
	}

	public void setGroup4Selected(int index) {
		if((index == 7) || (index == 8)) {
			groupLayouts[3].setSelected(true);
			
		} else {
			groupLayouts[3].setSelected(false);
		}
	}
	
	@Override
	public void onDetach() {
		// Cleared on detach so this fragment stops referring to its controller.
		settingsListener = null;
		super.onDetach();
	}
}
