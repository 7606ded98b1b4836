package com.bravevel.rkeqchart_application_10.service;

import java.io.UnsupportedEncodingException;

/**
 * One folder of the device's USB stick, all synchronized: its name (text), cluster (mode), first
 * track (level), end track (count), track count (offset), and its checked (ready) and listed
 * (done) flags.
 */
public final class FolderEntry {
	
	/**
	 * Null until setText or a successful decodeText.
	 */
	private String text;
	private boolean ready = false;
	private int mode = 0;
	private int level = 0;
	private int count = 0;
	private int offset = 0;
	private boolean done = false;
	
	/**
	 * Every accessor locks the entry, so a value set on one thread is visible to readers on other
	 * threads.
	 */
	public synchronized int getMode() {
		return mode;
	}
	
	public synchronized void setText(String text) {
		this.text = text;
	}
	
	public synchronized void setReady(boolean ready) {
		this.ready = ready;
	}
	
	/**
	 * Decodes the first length bytes as "Unicode", which in Java reads a byte-order mark and
	 * defaults to big-endian UTF-16. The offset argument is not used. On an encoding error the old
	 * text is kept.
	 */
	public synchronized void decodeText(byte[] buffer, int offset, int length) {
		try {
			// length must not exceed buffer.length. Otherwise the constructor throws
			// IndexOutOfBoundsException, which the catch below does not handle.
			text = new String(buffer, 0, length, "Unicode");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void setMode(int mode) {
		this.mode = mode;
	}

	public synchronized int getLevel() {
		return level;
	}

	public synchronized void setDone(boolean done) {
		this.done = done;
	}
	
	public synchronized void setLevel(int level) {
		this.level = level;
	}
	
	public synchronized int getCount() {
		return count;
	}
	
	public synchronized void setCount(int count) {
		this.count = count;
	}

	public synchronized int getOffset() {
		return offset;
	}

	public synchronized void setOffset(int offset) {
		this.offset = offset;
	}

	public synchronized String getText() {
		return text;
	}

	public synchronized boolean isReady() {
		return ready;
	}

	public synchronized boolean isDone() {
		return done;
	}

}
