/*
 * Holds one shader precision format and renders it either as HTML-marked text or as plain text.
 * Its field-wise equality test lets callers collapse identical levels into a single row.
 */
package com.gallalia.hardwareinfo.gl;

/**
 * Class to store information about shader precision
 * 
 */
class PrecissionInfo {
    private int mRangeMin;
    private int mRangeMax;
    private int mPrecision;

    public PrecissionInfo(int rangeMin, int rangeMax, int precision) {
        mRangeMin = rangeMin;
        mRangeMax = rangeMax;
        mPrecision = precision;
    }

    public String toSpanned() {
        String result;
        // A range that is zero at both ends is shown as Not available, and the precision is then
        // ignored.
        if (mRangeMin == 0 && mRangeMax == 0) {
            result = "Not available";
        } else {
            // The absolute value of the minimum is shown after a fixed minus sign; a range of 127
            // and 127 with precision 23 renders as [-2^127, 2^127], 2^-23.
            result = "[-2<sup><small>" + Math.abs(mRangeMin) + "</small></sup>, 2<sup><small>" +
                    mRangeMax + "</small></sup>]";
            // A precision of 0 omits the step term entirely.
            if (mPrecision > 0) {
                result += ", 2<sup><small>-" + mPrecision + "</small></sup>";
            }
        }
        return result;
    }

    public String toTxt() {
        String result;
        if (mRangeMin == 0 && mRangeMax == 0) {
            result = "Not available";
        } else {
            result = "[-2^" + Math.abs(mRangeMin) + ", 2^" + mRangeMax + "]";
            if (mPrecision > 0) {
                result += ", 2^-" + mPrecision;
            }
        }
        return result;
    }

    /**
     * This overloads rather than overrides Object.equals, so it applies only where the argument's
     * static type is PrecissionInfo.
     */
    public boolean equals(PrecissionInfo other) {
        return (mRangeMin == other.mRangeMin) && (mRangeMax == other.mRangeMax) && (mPrecision == other.mPrecision);
    }
}
