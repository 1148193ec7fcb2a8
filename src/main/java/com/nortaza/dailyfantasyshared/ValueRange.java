/*
 * Holds integer bounds, a selected sub-range and default values. Selections are clamped to the
 * bounds. Once a save key is set, the selection is loaded from preferences under "key_min" and
 * "key_max", and later user changes are written back under the same keys.
 */
package com.nortaza.dailyfantasyshared;

import android.widget.TextView;

public class ValueRange {
	private int mSelectedValueMax;
	private int mSelectedValueMin;
	private int mMaxValue;
	private int mMinValue;
	private int mDefaultMin;
	private int mDefaultMax;

	private String mSaveSelectionKey = null;

	/**
	 * The bounds are set before the selections so clamping uses them; the defaults stay 0 until
	 * setDefaults is called.
	 */
	public ValueRange(int minValue, int maxValue, int selectedMin, int selectedMax){
		setRange(minValue, maxValue);
		setSelections(selectedMin, selectedMax, false);
	}

	public int getDefaultMin(){
		return mDefaultMin;
	}

	public int getDefaultMax(){
		return mDefaultMax;
	}

	public int getMax(){
		return mMaxValue;
	}

	public int getMin(){
		return mMinValue;
	}

	public void setDefaults(int min, int max){
		mDefaultMin = min;
		mDefaultMax = max;
	}

	public int getSelectedMin(){
		return mSelectedValueMin;
	}

	public int getSelectedMax(){
		return mSelectedValueMax;
	}

	/**
	 * Reset skips clamping and persistence.
	 */
	public void reset(){
		mSelectedValueMin = mDefaultMin;
		mSelectedValueMax = mDefaultMax;
	}

	public void setRange(int minValue, int maxValue){
		mMaxValue = maxValue;
		mMinValue = minValue;
	}

	/**
	 * Set the defaults first, because they are used when nothing is stored. Loading passes false,
	 * so nothing is written back.
	 */
	public void setSelectionKey(String key){
		mSaveSelectionKey = key;
		setSelections(
		PrefSingleton.getInstance().getPreferenceInt(String.format("%s_min", mSaveSelectionKey), getDefaultMin()),
		PrefSingleton.getInstance().getPreferenceInt(String.format("%s_max", mSaveSelectionKey), getDefaultMax()),
		false);
	}

	/**
	 * The minimum is only raised to the lower bound and the maximum only lowered to the upper
	 * bound: with bounds 0–10, (-3, 12) becomes (0, 10).
	 */
	public void setSelections(int min, int max, boolean fromUser){
		if (min < mMinValue)
			min = mMinValue;
		if (max > mMaxValue)
			max = mMaxValue;


		if (fromUser && mSaveSelectionKey != null){
			// Each end is written only if it changed, and that comparison must run before the
			// fields are assigned below.
			if (min != mSelectedValueMin)
				PrefSingleton.getInstance().writePreferenceInt(String.format("%s_min", mSaveSelectionKey), min);
			if (max != mSelectedValueMax)
				PrefSingleton.getInstance().writePreferenceInt(String.format("%s_max", mSaveSelectionKey), max);
		}

		mSelectedValueMin = min;
		mSelectedValueMax = max;
	}

	public void setTextRangeString(TextView tv){
		// Equal ends show one number, or "Disabled" when both are 0; unequal ends show a range
		// such as "3-7".
		if (mSelectedValueMin == mSelectedValueMax){
			if (mSelectedValueMin == 0)
				tv.setText("Disabled");
			else
				tv.setText(String.format("%d", mSelectedValueMin));
		}else
			tv.setText(String.format("%d-%d", mSelectedValueMin, mSelectedValueMax));
	}
}
