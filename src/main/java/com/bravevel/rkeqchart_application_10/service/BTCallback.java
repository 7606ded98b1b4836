/*
 * Lists the events a Bluetooth service reports to its client; MessageHandler calls these on its
 * handler's thread, passing message values such as progress, minutes and seconds, or track and
 * folder indexes.
 */
package com.bravevel.rkeqchart_application_10.service;

public interface BTCallback {

	void onConnecting();
	
	void onConnected();
	
	void onReloaded();
	
	void onModeCalling();
	
	void onReloading();
	
	public void onModeCalled();
	
	void onDownloadDone(boolean enabled);
	
	void onShutdown();
	
	void onDownloadStarted();
	
	void onListRead();
	
	void onFolderNameRead();
	
	void onTrackNameRead();
	
	void onPresetSaved(int slot);

	void setPlayingTrack(int cluster);

	void setVolume(int volume);
	
	void onTrackRead(int index);
	
	void setDownloadProgress(int progress);
	
	void setElapsedTime(int minutes, int seconds);
	
	void setTotalTime(int minutes, int seconds);

	void setTrackCounts(int base, int total);
	
	void setRepeatAndForm(int repeat, int form);
	
	void onFolderRead(int index);
	
	void onPlayStatus();

	/**
	 * Gets the address of each device seen for the first time in a scan.
	 */
	void onDeviceFound(String address);
	
	void onScanTimeout();

	void onConnectFailed();

	void onPresetNameSaved();

	void onPresetNamesRead();

}
