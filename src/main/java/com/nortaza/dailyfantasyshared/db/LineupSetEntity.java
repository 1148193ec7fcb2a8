package com.nortaza.dailyfantasyshared.db;

import android.util.Log;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.nortaza.dailyfantasyshared.LineupGenerationMethod;
import com.nortaza.dailyfantasyshared.SportType;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Random;

@Entity
public class LineupSetEntity {
    @SerializedName("Id") public long RemoteId;

    @PrimaryKey(autoGenerate = true) public long AutoId;
    public int LocalId;

    @SerializedName("LineupString") public String LineupString;
    @SerializedName("GeneratedAt") public long GeneratedAt;
    @SerializedName("Model") public int Model;
    @Ignore @SerializedName("CreatedUtc") public String CreatedUtc;
    @SerializedName("SlateId") public int SlateId;
    @SerializedName("PeriodId") public int PeriodId;
    @SerializedName("Sport") public int Sport;
    @SerializedName("SetName") public String SetName;
    @Ignore @SerializedName("UserId") public int UserId;

    /**
     * Picks a value from 0 to Integer.MAX_VALUE - 2 inclusive, using a new Random on each call.
     */
    public void generateRandomLocalId() {
        LocalId = new Random().nextInt(Integer.MAX_VALUE-1);
    }

    /**
     * Logs every construction, including each row the DAO reads back.
     */
    public LineupSetEntity() {
        Log.i("FSC", "LineupSetEntity created");
    }

    /**
     * GeneratedAt is treated as epoch milliseconds.
     */
    public Date getTime() {
        return new Date(GeneratedAt);
    }

    public SportType getSport() {
        return SportType.fromInteger(Sport);
    }

    public LineupGenerationMethod getModel() {
        return LineupGenerationMethod.fromInteger(Model);
    }
}
