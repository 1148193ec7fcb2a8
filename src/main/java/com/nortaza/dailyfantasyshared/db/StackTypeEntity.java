/*
 * Describes one saved stack layout for a sport and slate: up to three team stack sizes and an
 * exposure percentage, plus a creation time in epoch milliseconds that purgeOldData compares
 * against. Instances are built either empty, for the DAO to fill from a cursor, or from a sport
 * and stack sizes for new rows.
 */
package com.nortaza.dailyfantasyshared.db;

import androidx.annotation.IntRange;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.nortaza.dailyfantasyshared.SportType;

import java.util.Date;

@Entity
public class StackTypeEntity {
    /**
     * Zero means not yet stored; the insert query turns it into a new row id.
     */
    @PrimaryKey(autoGenerate = true)
    public long Id;

    @ColumnInfo(name = "Sport")
    public int Sport;

    @ColumnInfo(name="CreatedAt")
    public long CreatedAt;

    @ColumnInfo(name = "SlateId")
    public int SiteId;

    @ColumnInfo(name = "Stack1")
    public int mTeam1Size;

    @ColumnInfo(name = "Stack2")
    public int mTeam2Size;

    @ColumnInfo(name = "Stack3")
    public int mTeam3Size;

    /**
     * The range annotation is only a hint: setStackPercent clamps values, but direct writes and
     * database reads do not.
     */
    @ColumnInfo(name = "Exposure")
    public @IntRange(from=0,to=100) int mExposure;

    public Date getTime() {
        return new Date(this.CreatedAt);
    }

    public StackTypeEntity()
    {

    }

    /**
     * Exposure and Id both stay at 0, so inserting this object creates a new row.
     */
    public StackTypeEntity(SportType sport, int siteid, int stack1, int stack2, int stack3)
    {
        this.Sport = sport.getValue();
        this.SiteId = siteid;
        this.CreatedAt = new java.util.Date().getTime();
        this.mTeam1Size = stack1;
        this.mTeam2Size = stack2;
        this.mTeam3Size = stack3;
    }

    public StackTypeEntity createCopy()
    {
        StackTypeEntity newset = new StackTypeEntity();
        newset.Sport = this.Sport;
        newset.SiteId = this.SiteId;
        newset.CreatedAt = this.CreatedAt;
        newset.mTeam1Size = this.mTeam1Size;
        newset.mTeam2Size = this.mTeam2Size;
        newset.mTeam3Size = this.mTeam3Size;
        newset.mExposure = this.mExposure;
        // Id is copied as well, so inserting the copy unchanged replaces the original row instead
        // of adding one.
        newset.Id = this.Id;
        return newset;
    }

    public int getStackPercent()
    {
        return mExposure;
    }

    public void setStackPercent(int exposure)
    {
        mExposure = exposure;
        // Clamps into 0 to 100: 150 becomes 100 and -5 becomes 0.
        if (mExposure < 0) {
            mExposure = 0;
        }
        if (mExposure > 100) {
            mExposure = 100;
        }
    }

    /**
     * Joins the positive stack sizes with dashes and always shows the first: sizes 4, 2, 0 give
     * "4-2", and 3, 0, 2 give "3-2".
     */
    public String getDescription() {
        StringBuilder builder = new StringBuilder();
        String teambreakformat = "%d";

        builder.append(String.format(teambreakformat, this.mTeam1Size));

        if (this.mTeam2Size > 0)
            builder.append(String.format("-%d", this.mTeam2Size));

        if (this.mTeam3Size > 0)
            builder.append(String.format("-%d", this.mTeam3Size));

        return builder.toString();
    }
}
