package com.bravevel.rkeqchart_application_10.service;

/**
 * Callbacks from BTService to the UI. MessageHandler delivers them on its handler thread.
 */
public interface BTCallback {

	void onStart();
	
	void onStop();
	
	void onPause();
	
	void onResume();
	
	void onSync();
	
	public void onRefresh();
	
	void setEnabled(boolean enabled);
	
	void onClear();
	
	void onUpdate();
	
	void onDone();
	
	void onFinish();
	
	void onAbort();
	
	void setMode(int mode);

	void setStatus(int status);

	void setChannel(int channel);
	
	void setSpeed(int speed);
	
	void setLevel(int level);
	
	/**
	 * The second parameter name is kept as declared.
	 */
	void setRange(int level, int počet);
	
	void setPosition(int position, int total);

	void setSize(int page, int slot);
	
	void setOffset(int offset, int end);
	
	void setCount(int count);
	
	void onNotify();

	void showMessage(String log);
	
	void showError();

	void onReset();

	void onDisconnect();

	void onDataReceived();

}
