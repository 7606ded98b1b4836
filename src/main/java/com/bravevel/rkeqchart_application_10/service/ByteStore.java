/*
 * Holds three bytes and a ready flag behind one lock, so threads can set bytes and then mark them
 * ready; an index outside 0 to 2 throws.
 */
package com.bravevel.rkeqchart_application_10.service;

public final class ByteStore {
	private byte[] buffer = new byte[3];
	private boolean ready = false;
	public synchronized byte getByte(int index) {
		return buffer[index];
	}
	public synchronized void setByte(int index, byte value) {
		buffer[index] = value;
	}
	public synchronized void setReady(boolean ready) {
		this.ready = ready;
	}
	public synchronized boolean isReady() {
		return ready;
	}
}
