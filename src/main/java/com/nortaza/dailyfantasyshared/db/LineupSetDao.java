/*
 * Room DAO for saved lineup sets. Inserts return row ids, reads filter by sport and period, and
 * deletes go by LocalId or by GeneratedAt age.
 */
package com.nortaza.dailyfantasyshared.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class LineupSetDao {
    /**
     * Returns one row id per item, in argument order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long[] insertAll(LineupSetEntity... lineupItems);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(LineupSetEntity lineupItem);

    @Query("DELETE FROM lineupSetEntity WHERE GeneratedAt < :olderThanThis") public abstract void purgeOldData(long olderThanThis);

    @Query("DELETE FROM lineupSetEntity WHERE LocalId=:localId") public abstract void delete(long localId);
    @Query("SELECT * FROM lineupSetEntity") public abstract List<LineupSetEntity> getAll();
    @Query("SELECT * FROM lineupSetEntity WHERE Sport=:sport AND PeriodId=:periodId") public abstract List<LineupSetEntity> getAllWhere(int sport, int periodId);

    /**
     * A LocalId of zero or less is treated as unassigned, and nothing is deleted.
     */
    public void deleteSet(LineupSetEntity lineupSet) {
        if (lineupSet.LocalId > 0)
            this.delete(lineupSet.LocalId);
    }
}
