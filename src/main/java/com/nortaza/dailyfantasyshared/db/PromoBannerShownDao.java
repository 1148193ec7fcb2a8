/*
 * Room DAO that tracks a Visible flag per promo banner resource id. It offers replace-on-conflict
 * inserts, lookup by resource id, and a bulk update of every row's Visible column.
 */
package com.nortaza.dailyfantasyshared.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class PromoBannerShownDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(PromoBannerShownEntity... itemsToInsert);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(PromoBannerShownEntity item);
    @Query("SELECT * FROM promoBannerShownEntity")   public abstract List<PromoBannerShownEntity> getAll();
    /**
     * Returns null when no row has that resource id.
     */
    @Query("SELECT * FROM promoBannerShownEntity WHERE LocalResourceId=:localResId") public abstract PromoBannerShownEntity getFromResId(int localResId);
    @Query("UPDATE promoBannerShownEntity SET Visible=1")    public abstract void setAllNotVisible();

    /**
     * Because LocalResourceId is the primary key, this overwrites any earlier flag for the same
     * resource.
     */
    public void insert(int localResId, boolean visible) {
        PromoBannerShownEntity newItem = new PromoBannerShownEntity();
        newItem.Visible = visible;
        newItem.LocalResourceId = localResId;
        this.insert(newItem);
    }
}
