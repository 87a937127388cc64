package com.fenvilia.util;

/**
 * Byte helpers shared by the transports.
 */
public final class BXLUtility {

	/**
	 * Copies bytes from index from (inclusive) to to (exclusive) into a new array, like
	 * Arrays.copyOfRange.
	 */
	public static byte[] copyOfRange(byte[] original, int from, int to) {
		int length = to - from;
		if (length < 0) {
			throw new IllegalArgumentException(from + " > " + to);
		}
		byte[] copy = new byte[length];
		System.arraycopy(original, from, copy, 0, Math.min(original.length - from, length));
		return copy;
	}

	private BXLUtility() {
	}
}
