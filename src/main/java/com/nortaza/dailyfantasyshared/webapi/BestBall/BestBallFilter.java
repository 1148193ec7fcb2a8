/*
 * A named filter whose clear forwards to the callback given at construction; with a null callback,
 * clear does nothing.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

public class BestBallFilter {
    public interface BestBallFilterCallback {
        void clear();
    }

    private BestBallFilterCallback mCallback;

    public BestBallFilter(String name, BestBallFilterCallback callback) {
        this.name = name;
        mCallback = callback;
    }

    public String name;

    public void clear() {
        if(mCallback != null) {
            mCallback.clear();
        }
    }


}
