/*
 * Holds one user's projection settings for a player salary entry: love/hate status, exposure
 * limits, adjustment and projection lock. Gson maps these fields to the JSON names in the
 * annotations. Each setter sets the transient mChanged flag, which Gson does not serialize.
 * Love/hate and the maximum exposure are kept consistent in both directions.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.google.gson.annotations.SerializedName;

public class UserProjectionModification {
	
	@SerializedName(value="Id")	
	public int mId;
	@SerializedName(value="UserId")
	public int mUserId;
	@SerializedName(value="PlayerSalaryId")
	public int mPlayerSalaryId;
	@SerializedName(value="PlayerSalaryVariantId")
	public int PlayerSalaryVariantId; 

	@SerializedName(value="PeriodId")
	public int mPeriodId;
	
	@SerializedName(value="Site")
	public int mSite;
	
	@SerializedName(value="Mode")
	public int Mode;

	@SerializedName(value="Loved")
	public int mLoved;
	
	@SerializedName(value="MinExp")
	public int mMinExp;

	@SerializedName(value="MaxExp")
	public int mMaxExp;
	
	@SerializedName(value="Adjustment")
	public int mAdjustment;
	
	@SerializedName(value="ProjLock")
	public double mProjLock;
	
	@SerializedName(value="Flags")
	public int mFlags;

	@SerializedName(value="Pool")
	public int mPool;
	
	@SerializedName(value="MaxExposure")
	public int MaxExposure;
	
	@SerializedName(value="MinExposure")
	public int MinExposure;
	
	
	public transient boolean mChanged = false;
	
	public int getPlayerSalaryVariantId() {
		return PlayerSalaryVariantId;
	}
	public int getMode() {
		return Mode;
	}
	public int getPlayerSalaryId() {
		return mPlayerSalaryId;
	}
	public int getPeriodId() { 
		return mPeriodId;
	}
	
	/**
	 * Each flag is stored in mFlags as a single whole value rather than combined bits.
	 */
	public static enum ProjModStatusFlags {
		None(0),
		ProjLocked(1),
		AdjustmentActive(2);
		
		private int type;
		
		ProjModStatusFlags (int type) {
			this.type = type;
		}
		
		public int getNumericType() {
			return type;
		}

		public static ProjModStatusFlags fromInt(int flag) {
			switch(flag) {
                case 0:
                	return ProjModStatusFlags.None;
                case 1:
                	return ProjModStatusFlags.ProjLocked;
                case 2:
                	return ProjModStatusFlags.AdjustmentActive;
			}
			// Any value other than 0, 1 or 2 maps to None.
			return ProjModStatusFlags.None;
		}
	}
	
	public SalaryInfo.LoveHateStatus getLoveHate() {
		return SalaryInfo.LoveHateStatus.fromInteger(mLoved);
	}
	
	public void setLoveHate(SalaryInfo.LoveHateStatus status) {
		mLoved = status.getValue();
		mChanged = true;
		// Love with a max exposure of 0 raises it to 100, and Hate with a positive max lowers it
		// to 0. The mutual calls end after one round: setMaxExpLock(0) sees the status already set
		// to Hate and does not call back.
		if (status == SalaryInfo.LoveHateStatus.Love && getMaxExp() == 0) {
			setMaxExpLock(100);
		} else if (status == SalaryInfo.LoveHateStatus.Hate && getMaxExp() > 0) {
			setMaxExpLock(0);
		}
	}

	
	public void setMinMaxExposure(int min, int max) {
		MaxExposure = max;
		MinExposure = min;
		mChanged = true;
	}
	
	public void setAdjustment(int adjustment) {
		mAdjustment = adjustment;
		mChanged = true;
	}

	public void setProjLock(double adjustment) {
		mProjLock = adjustment;
		// This replaces mFlags outright, so any other flag value is dropped.
		mFlags = ProjModStatusFlags.ProjLocked.getNumericType();
		mChanged = true;
	}
	
	public void clearProjLock() {
		// Only the flag is reset; mProjLock keeps its last value.
		mFlags = ProjModStatusFlags.None.getNumericType();
		mChanged = true;
	}

	public int getAdjustment() {
		return mAdjustment;
	}
	
	public boolean isProjLocked() {
		if (ProjModStatusFlags.fromInt(mFlags) == ProjModStatusFlags.ProjLocked) { 
			return true;
		}
		return false;
	}
	
	public void setMaxExpLock(int exp) {
		// Values above 100 are clamped to 100. A positive value clears a Hate status to None, and
		// 0 marks a player that is not loved as Hate. For example, setMaxExpLock(50) on a hated
		// player sets None, and that setLoveHate call changes nothing further.
		if (exp > 100)
			exp = 100;
		mMaxExp = exp;

		if (exp > 0 && getLoveHate() == SalaryInfo.LoveHateStatus.Hate) {
			setLoveHate(SalaryInfo.LoveHateStatus.None);
		} else if (exp == 0 && getLoveHate() != SalaryInfo.LoveHateStatus.Love) {
			setLoveHate(SalaryInfo.LoveHateStatus.Hate);
		}

		mChanged = true;
	}
	
	public double getProjLock() {
		return mProjLock;
	}
	
	public int getMaxExp() {
		return mMaxExp;
	}

}
