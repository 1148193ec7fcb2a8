/*
 * One saved filter row: generated Id, filter JSON, sport value.
 */
package com.nortaza.dailyfantasyshared.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class SavedFilterEntity {
    @PrimaryKey(autoGenerate = true)
    public long Id;

    public String Json;
    public int Sport;
}
