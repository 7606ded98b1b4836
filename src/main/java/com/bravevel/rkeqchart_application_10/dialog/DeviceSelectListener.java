/*
 * Callback that receives the address of the device row the user picked.
 */
package com.bravevel.rkeqchart_application_10.dialog;

public interface DeviceSelectListener {

    void onDeviceSelected(String selectedDevice);
}
