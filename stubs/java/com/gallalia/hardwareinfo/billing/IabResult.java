// Stand-in for the in-app billing result (see IabHelper).
package com.gallalia.hardwareinfo.billing;

public class IabResult {
    private final boolean mSuccess;
    private final String mMessage;

    public IabResult(boolean success, String message) {
        mSuccess = success;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage;
    }
}
