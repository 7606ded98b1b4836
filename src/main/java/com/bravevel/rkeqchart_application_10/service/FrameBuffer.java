/*
 * Holds one 14-byte frame padded with spaces plus readable, writable and notified flags and a
 * counter, all under this object's lock so threads can exchange frames.
 */
package com.bravevel.rkeqchart_application_10.service;

public final class FrameBuffer {
	
	private byte[] data = new byte[14];
	private boolean readable = false;
	private boolean writable = false;
	private boolean notified = false;
	private int counter = 0;
	
	public synchronized void setReadable(boolean readable) {
		this.readable = readable;
	}
	
	public synchronized void setData(byte[] value) {
		// Refilling with 0x20 first clears any tail left by a longer earlier frame; input beyond
		// 14 bytes is dropped.
		for (int i = 0; i < 14; i++) {
			data[i] = 0x20;
		}
		if (value.length < 14) {
			System.arraycopy(value, 0, data, 0, value.length);
		} else {
			System.arraycopy(value, 0, data, 0, 14);
		}
	}
	
	/**
	 * Returns the internal array itself, not a copy.
	 */
	public synchronized byte[] getData() {
		return data;
	}
	
	public synchronized int getLength() {
		int length = 0;
		// Scans from the end for the last byte that is not 0x00, space or 0xFF; a frame "AB" plus
		// padding stops at index 1 and gives 2, all padding gives 0.
		index: for (int i = 0; i < 14; i++) {
			if (data[14 - i - 1] != 0x00 &&
					data[14 - i - 1] != 0x20 &&
					data[14 - i - 1] != (byte) 0xFF) {
				length = 14 - i;
				break index;
			}
		}
		return length;
	}

	public synchronized void setWritable(boolean writable) {
		this.writable = writable;
	}
	
	public synchronized void setNotified(boolean notified) {
		this.notified = notified;
	}

	public synchronized boolean isReadable() {
		return readable;
	}
	
	public synchronized boolean isWritable() {
		return writable;
	}

	public synchronized boolean isNotified() {
		return notified;
	}
	
	/**
	 * 计数加一，满 20 次时清零
	 * @return 未满 20 次时为 true
	 */
	public synchronized boolean tick() {
		counter++;
		if (counter >= 20) {
			counter = 0;
			return false;
		}
		return true;
	}
	
	public synchronized void resetCounter() {
		counter = 0;
	}

}
