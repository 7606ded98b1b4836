/*
 * Plain holder filled as track data arrives; every accessor locks the entry, so a name decoded on
 * one thread is seen whole by readers on another.
 */
package com.bravevel.rkeqchart_application_10.service;

import java.io.UnsupportedEncodingException;

/**
 * One track of the device's USB stick, all synchronized: its name (text), cluster (kind), folder
 * (index) and checked (valid) flag.
 */
public final class TrackEntry {
	
	private String text;
	private boolean valid = false;
	private int kind = 0;
	private int index = 0;
	
	public synchronized int getKind() {
		return kind;
	}
	
	public synchronized void setText(String text) {
		this.text = text;
	}
	
	public synchronized void setValid(boolean valid) {
		this.valid = valid;
	}
	
	public synchronized void decodeText(byte[] buffer, int offset, int length) {
		try {
			// Decodes the first length bytes of buffer from index 0; if the charset is unsupported
			// the stack trace is printed and text keeps its previous value.
			text = new String(buffer, 0, length, "Unicode");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void setKind(int kind) {
		this.kind = kind;
	}

	public synchronized int getIndex() {
		return index;
	}

	public synchronized void setIndex(int value) {
		index = value;
	}

	public synchronized String getText() {
		return text;
	}

	public synchronized boolean isValid() {
		return valid;
	}

}
