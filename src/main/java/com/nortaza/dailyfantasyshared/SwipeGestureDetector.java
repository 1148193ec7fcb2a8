/*
 * Turns a fling into one of four directions from the angle between its start and end points, logs
 * that direction and reports the fling as handled; a fling that matches no direction returns
 * false.
 */
package com.nortaza.dailyfantasyshared;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener
{
	private static final String LOGTAG = "FSCLOG";

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
		switch(getSlope(e1.getX(), e1.getY(), e2.getX(), e2.getY())){
		case 1:
			Log.d(LOGTAG, "top");
			return true;
		case 2:
			Log.d(LOGTAG, "left");
			return true;
		case 3:
			Log.d(LOGTAG, "down");
			return true;
		case 4:
			Log.d(LOGTAG, "right");
			return true;
		}
		return false;
	}

	private int getSlope(float x1, float y1, float x2, float y2) {
		// The y difference is start minus end because screen y grows downward, so an upward fling
		// gives a positive angle: from (0,100) to (0,0) the angle is 90, which returns 1. Exactly
		// 135 returns 1 because that test runs first.
		Double angle = Math.toDegrees(Math.atan2(y1 - y2, x2
				- x1));
		if (angle > 45 && angle <= 135)
			return 1; //top
		if (angle >= 135 && angle < 180 || angle < -135 && angle > -180)
			return 2; //left
		if (angle < -45 && angle>= -135)
			return 3; //down
		if (angle > -45 && angle <= 45)
			return 4; //right
		return 0; //none
	}
}
