package com.torsato.shared.util;

public class StringUtil {
	/**
	 * Turns a raw name into a label: '-' and '_' become spaces and each word starts with a
	 * capital letter, e.g. "preview-size" gives "Preview Size". The rest of each word is kept.
	 */
	public static String tidyUp(String text) {
		char[] chars = text.trim().replace('-', ' ').replace('_', ' ').toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (i == 0 || chars[i - 1] == ' ') {
				chars[i] = Character.toUpperCase(chars[i]);
			}
		}
		return new String(chars);
	}
}
