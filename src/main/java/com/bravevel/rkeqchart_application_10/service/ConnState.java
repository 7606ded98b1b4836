/*
 * Holds a connection state code, busy and active flags and a tick counter, each read and written
 * under this object's lock so separate threads can share them.
 */
package com.bravevel.rkeqchart_application_10.service;

public final class ConnState {
	
	private int state = 0;
	private boolean busy = false;
	private boolean active = false;
	private int tickCount = 0;
	
	public synchronized int getState() {
		return state;
	}
	
	public synchronized void setState(int state) {
		this.state = state;
	}
	
	public synchronized void setBusy(boolean busy) {
		this.busy = busy;
	}
	
	public synchronized void setActive(boolean active) {
		this.active = active;
	}
	
	public synchronized boolean isBusy() {
		return busy;
	}
	
	public synchronized boolean isActive() {
		return active;
	}
	
	/**
	 * 计数加一，满 60 次时清零
	 * @return 未满 60 次时为 true
	 */
	public synchronized boolean tick() {
		tickCount++;
		if (tickCount >= 60) {
			tickCount = 0;
			return false;
		}
		return true;
	}
	
	/**
	 * After this, the next false from tick comes only after 60 more calls.
	 */
	public synchronized void resetTick() {
		tickCount = 0;
	}

}
