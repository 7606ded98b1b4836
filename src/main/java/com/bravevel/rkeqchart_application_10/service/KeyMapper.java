/*
 * Converts key numbers to codes, keeps a static last key where 0 means none, and an index range
 * where -1 means unset.
 */
package com.bravevel.rkeqchart_application_10.service;

public final class KeyMapper {
	
	private int startIndex = -1;
	private int endIndex = -1;
	private static int lastKey = 0;
	
	public static int getLastKey() {
		return lastKey;
	}
	
	public static void setLastKey(int keyCode) {
		lastKey = keyCode;
	}
	
	public static boolean hasLastKey() {
		return lastKey != 0;
	}
	
	public static int toKeyCode(final int key) {
		// Keys 1 to 6 give 0 to 5 and 13 to 15 give 6 to 8; keys 7 to 12 and 16 to 18 give those
		// same codes with bit 0x80 set, 22 gives 9, 23 gives 0x89, any other value gives 10; for
		// example 8 gives 1 | 0x80 = 0x81.
		return (key > 0 && key <= 6) ?
				(key - 1) :
				(key >= 7 && key <= 12) ?
						(key - 7 | 0x80) :
						(key >= 13 && key <= 15) ?
								(key - 13 + 6) :
								(key >= 16 && key <= 18) ?
										(key - 16 + 6 | 0x80) :
										key == 22 ?
												9 :
												key == 23 ?
														0x89 :
														10;
	}
	
	public KeyMapper() {}

	public final void setStartIndex(int index) {
		startIndex = index;
	}

	public final int getStartIndex() {
		return startIndex;
	}

	public final void setEndIndex(int index) {
		endIndex = index;
	}

	public final void resetStartIndex() {
		startIndex = -1;
	}

	public final int getEndIndex() {
		return endIndex;
	}

	public final void resetEndIndex() {
		endIndex = -1;
	}

	public final boolean hasRange() {
		return startIndex != -1 && endIndex != -1;
	}

}
