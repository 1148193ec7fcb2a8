/*
 * Declares the Room queries for team stack info rows and adds two helpers on top of them. The list
 * insert loops over single inserts and writes each new row id back into its entity, and deleteSet
 * relies on that id to find the row.
 */
package com.nortaza.dailyfantasyshared.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class TeamStackInfoDao {

    /**
     * An existing row with the same Id is replaced instead of raising a conflict error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long[] insertAll(TeamStackInfoEntity... teamStackInfoEntities);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(TeamStackInfoEntity teamStackInfoEntity);

    public void insertAll(List<TeamStackInfoEntity> teamStackInfoEntityList)
    {
        // Each insert commits on its own, so a failure part way keeps the rows already written; an
        // empty list does nothing.
        for (TeamStackInfoEntity teamStackInfo : teamStackInfoEntityList) {
            teamStackInfo.Id = insert(teamStackInfo);
        }
    }

    @Query("DELETE FROM teamStackInfoEntity WHERE CreatedAt < :olderThanThis")
    public abstract void purgeOldData(long olderThanThis);

    @Query("DELETE FROM teamStackInfoEntity WHERE Id=:id")
    public abstract void delete(long id);

    public void deleteSet(TeamStackInfoEntity teamStackInfoEntity) {
        // An Id of 0 or less marks an entity that was never stored, so no delete is issued.
        if (teamStackInfoEntity.Id > 0) {
            delete(teamStackInfoEntity.Id);
        }
    }

    @Query("SELECT * FROM teamStackInfoEntity")
    public abstract List<TeamStackInfoEntity> getAll();

    @Query("SELECT * FROM teamStackInfoEntity WHERE Sport=:sport AND SlateId=:siteId")
    public abstract List<TeamStackInfoEntity> getAllWhere(int sport, int siteId);

    /**
     * Narrows the two-argument overload to a single StackTemplateId.
     */
    @Query("SELECT * FROM teamStackInfoEntity WHERE Sport=:sport AND SlateId=:siteId AND StackTemplateId=:stackTemplateId")
    public abstract List<TeamStackInfoEntity> getAllWhere(int sport, int siteId, long stackTemplateId);
}
