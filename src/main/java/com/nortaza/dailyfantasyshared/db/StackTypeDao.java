/*
 * Room queries over stackTypeEntity rows, with helpers that skip unsaved rows on delete, insert a
 * list one row at a time and purge rows by creation time.
 */
package com.nortaza.dailyfantasyshared.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class StackTypeDao {
    @Query("SELECT * FROM stackTypeEntity")
    public abstract List<StackTypeEntity> getAll();

    @Query("SELECT * FROM stackTypeEntity WHERE Sport=:sport AND SlateId=:slateId")
    public abstract List<StackTypeEntity> getAllWhere(int sport, int slateId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long[] insertAll(StackTypeEntity... items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(StackTypeEntity item);

    @Query("DELETE FROM stackTypeEntity WHERE Sport=:sport")
    public abstract void deleteallWhere(int sport);

    @Query("DELETE FROM stackTypeEntity WHERE Id=:id")
    public abstract void delete(long id);

    /**
     * An Id of 0 or less has no row yet, so nothing is deleted.
     */
    public void deleteSet(StackTypeEntity s) {
        if (s.Id > 0) {
            delete(s.Id);
        }
    }

    /**
     * Each insert runs in its own transaction and its row Id is written back to the item, so a
     * failure partway leaves earlier rows stored and their Ids set.
     */
    public void insertAll(List<StackTypeEntity> items) {
        for(StackTypeEntity item: items) {
            item.Id = insert(item);
        }
    }

    /**
     * Only strictly older rows go: a row whose CreatedAt equals longTime is kept, across all
     * sports.
     */
    @Query("DELETE FROM stackTypeEntity WHERE CreatedAt < :longTime")
    public abstract void purgeOldData(long longTime);
}
