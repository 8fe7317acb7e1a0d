/*
 * Plain holder for one labelled row: a name, a display value and an optional plain-text form of
 * it.
 */
package com.gallalia.hardwareinfo;

class ExtraValue {
	public ExtraValue(String name, String value, String txtValue) {
		mName=name;
		mValue=value;
		mTxtValue=txtValue;
	}

	public ExtraValue(String name, String value) {
		mName=name;
		mValue=value;
		mTxtValue=null;
	}

	public String mName;
	public String mValue;
	public String mTxtValue;
}
