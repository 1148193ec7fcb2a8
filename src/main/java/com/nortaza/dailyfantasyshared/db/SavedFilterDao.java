/*
 * Stores filter settings as JSON rows tagged with a sport and turns them back into
 * FilterOptionsJson objects. Room supplies the abstract queries, while the concrete methods
 * serialize with Gson on save and deserialize on every read. Each read overwrites the object's Id
 * with its row Id, so a later save replaces that row. Lookups by version or period load every row
 * for a sport and filter in memory. A version 2 lookup creates and stores a default filter when
 * none exists.
 */
package com.nortaza.dailyfantasyshared.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class SavedFilterDao {
    @Query("SELECT * FROM savedFilterEntity")
    public abstract List<SavedFilterEntity> getAll();

    @Query("SELECT * FROM savedFilterEntity WHERE Sport=:sport")
    public abstract List<SavedFilterEntity> getAllForSport(int sport);

    @Query("SELECT * FROM savedFilterEntity WHERE Id=:id")
    public abstract SavedFilterEntity getFromId(int id);

    /**
     * REPLACE lets a row with an existing Id overwrite the old one instead of failing on the key
     * conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long[] insertAll(SavedFilterEntity... items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(SavedFilterEntity item);

    @Query("DELETE FROM savedFilterEntity WHERE Id=:id")
    public abstract void delete(long id);

    /**
     * An Id of 0 or less marks a filter that was never saved, so there is no row to remove.
     */
    public void deleteFilter(FilterOptionsJson s) {
        if (s.Id > 0) {
            delete(s.Id);
        }
    }

    public void save(FilterOptionsJson s) {
        // Every read below builds Gson with these same settings, so complex map keys and explicit
        // nulls written here are read back the same way.
        Gson g = new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().serializeNulls().create();
        SavedFilterEntity entity = new SavedFilterEntity();
        entity.Id = s.Id;
        // The JSON is produced before insert assigns an Id, so a first save stores Id 0 inside the
        // JSON; readers copy the row Id back over it.
        entity.Json = g.toJson(s);
        entity.Sport = s.mSport.getValue();
        // Writing the returned row Id back makes a second save replace the row: the first save
        // sends Id 0 and gets, say, row 5, and the next save sends 5 and overwrites row 5.
        s.Id = insert(entity);
    }

    public List<FilterOptionsJson> getAllFilterOptions(SportType sport) {
        List<FilterOptionsJson> dupRet = new ArrayList<>();
        Gson g = new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().serializeNulls().create();
        List<SavedFilterEntity> gdbEntries = getAllForSport(sport.getValue());
        for(SavedFilterEntity gdb: gdbEntries) {
            FilterOptionsJson json = g.fromJson(gdb.Json, FilterOptionsJson.class);
            // The row's Id takes precedence over whatever Id the JSON holds.
            json.Id = gdb.Id;
            dupRet.add(json);
        }
        return dupRet;
    }

    /**
     * Returns the first stored filter of the given version for the sport, in query row order, with
     * its sport set to the one requested.
     */
    public FilterOptionsJson getFilterFromVersion(int versionVal, SportType sport) {
        List<FilterOptionsJson> savedFilters = getAllFilterOptions(sport);
        if (savedFilters != null) {
            for(FilterOptionsJson filterJson: savedFilters) {
                if (filterJson.Version == versionVal) {
                    filterJson.mSport = sport;
                    return filterJson;
                }
            }
        }
        // Only version 2 has a default: a non-user "Parent Filter" is saved, so the next call
        // finds it instead of creating another; any other version gives null.
        if (versionVal == 2) {
            FilterOptionsJson item = new FilterOptionsJson();
            item.mSport = sport;
            item.UserCreated = false;
            item.mFilterName = "Parent Filter";
            item.Id = 0;
            item.Version = 2;
            // save sets item.Id to the new row Id, so the returned object already points at its
            // row.
            SharedApp.getAppDatabase().savedFilterDao().save(item);
            return item;
        }
        return null;
    }

    // Get all FilterOptionsJson that were created with a specific version.
    public List<FilterOptionsJson> getAllFilterOptionsWithVersion(int versionVal, SportType sport) {
        List<FilterOptionsJson> dupRet = new ArrayList<>();
        Gson g = new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().serializeNulls().create();
        List<SavedFilterEntity> gdbEntries = getAllForSport(sport.getValue());
        for(SavedFilterEntity gdb: gdbEntries) {
            FilterOptionsJson json = g.fromJson(gdb.Json, FilterOptionsJson.class);
            json.Id = gdb.Id;
            // The version is known only after decoding the JSON, so every row for the sport is
            // decoded before this test.
            if (json.Version == versionVal) {
                dupRet.add(json);
            }
        }
        return dupRet;
    }

    // Same as above, only this gets every sport instead of just one sport at a time.
    public List<FilterOptionsJson> getAllFilterOptionsWithVersionAllSports(int versionVal) {
        List<FilterOptionsJson> dupRet = new ArrayList<>();
        Gson g = new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().serializeNulls().create();
        // Reads rows of every sport, so every filter in the table is decoded.
        List<SavedFilterEntity> gdbEntries = getAll();
        for(SavedFilterEntity gdb: gdbEntries) {
            FilterOptionsJson json = g.fromJson(gdb.Json, FilterOptionsJson.class);
            json.Id = gdb.Id;
            if (json.Version == versionVal) {
                dupRet.add(json);
            }
        }
        return dupRet;
    }

    // Get a version 3 FilterOptionsJson item specifically for an app period
    public FilterOptionsJson getFilterOptionForPeriod(int periodId, SportType sport) {
        List<FilterOptionsJson> savedFilters = getAllFilterOptions(sport);
        if (savedFilters != null) {
            for(FilterOptionsJson filterJson: savedFilters) {
                // Only the first version 3 match is returned; later rows with the same period are
                // ignored.
                if (filterJson.Version == 3 && filterJson.mPeriodId == periodId) {
                    return filterJson;
                }
            }
        }
        return null;
    }

    // Delete version 3 filters of every sport that were created before the given time
    public void purgeOldData(long olderThanThis) {
        List<FilterOptionsJson> savedFilters = getAllFilterOptionsWithVersionAllSports(3);
        if (savedFilters != null) {
            for(FilterOptionsJson filterJson: savedFilters) {
                // The comparison is strict, so a filter created exactly at olderThanThis is kept;
                // each match is deleted in its own call, so a failure midway leaves earlier
                // deletions in place.
                if (filterJson.Version == 3 && filterJson.CreatedAt < olderThanThis) {
                    deleteFilter(filterJson);
                }
            }
        }
    }

}
