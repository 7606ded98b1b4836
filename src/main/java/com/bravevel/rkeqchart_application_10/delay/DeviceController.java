/*
 * Declares the commands the settings listeners send to the device: per-channel and all-channel
 * modes, preset save, load and naming, raw parameter writes, enabling, and saving to the device.
 */
package com.bravevel.rkeqchart_application_10.delay;

public interface DeviceController {
	void setFrontMode(int mode);

	void setRearMode(int mode);

	void setSubMode(int mode);

	void setCenterMode(int mode);

	void setAllMode(int mode);

	void clearSelection();

	void savePreset(int index);

	void loadPreset(int index);

	void setParam(int block, int value);

	void setEnabled(boolean enabled);

	void setPresetName(int index, byte[] buffer);

	void saveToDevice();
}
