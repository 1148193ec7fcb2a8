/*
 * Row for one stored stack template: its JSON plus sport, mode, site, period and creation time.
 */
package com.nortaza.dailyfantasyshared.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity
public class StackTemplateEntity {
    @PrimaryKey(autoGenerate = true)
    public long Id;

    public long CreatedAt;

    @ColumnInfo(name = "SlateId")
    public int SiteId;
    public int Sport;
    public int PeriodId;
    public int Mode;

    @ColumnInfo(name = "Json")
    public String StackFinderJson;

    /**
     * CreatedAt is read as milliseconds since the epoch, as the Date(long) constructor expects.
     */
    public Date getTime() {
        return new Date(CreatedAt);
    }
}
