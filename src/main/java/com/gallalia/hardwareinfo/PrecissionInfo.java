/*
 * Holds one shader precision format and renders it as HTML-style or plain text. Range values are
 * exponents of two, and precision is shown as a negative power of two.
 */
package com.gallalia.hardwareinfo;

class PrecissionInfo {

	private int mPrecision;
	private int mRangeMax;
	private int mRangeMin;

	public PrecissionInfo(int rangeMin, int rangeMax, int precision) {
		mRangeMin=rangeMin;
		mRangeMax=rangeMax;
		mPrecision=precision;
	}
	
	public String toSpanned(){
		String ret;
		// A range of 0 on both sides is treated as an unsupported format.
		if(mRangeMin==0 && mRangeMax==0)
			ret="Not available";
		else{
			ret="[-2<sup><small>"+Math.abs(mRangeMin)+"</small></sup>," +
					" 2<sup><small>"+mRangeMax+"</small></sup>]";
			// Integer formats report precision 0, so only the range is shown, e.g. "[-2^15,
			// 2^14]".
			if(mPrecision>0)
				ret+=", 2<sup><small>-"+mPrecision+"</small></sup>";
		}
		return ret;
	}

	public String toTxt(){
		String ret;
		if(mRangeMin==0 && mRangeMax==0)
			ret="Not available";
		else{
			ret="[-2^"+Math.abs(mRangeMin)+", 2^"+mRangeMax+"]";
			if(mPrecision>0)
				ret+=", 2^-"+mPrecision;
		}
		return ret;
	}

	/**
	 * All three fields must match; GL2Renderer uses this to collapse identical low, medium and
	 * high rows.
	 */
	public boolean equals(PrecissionInfo o){
		return mRangeMin==o.mRangeMin &&
				mRangeMax==o.mRangeMax &&
				mPrecision==o.mPrecision;
	}

}
