/*
 * Persists stack finder templates as JSON rows keyed by sport, mode and salary site, and rebuilds
 * them into usable StackFinderTemplate objects. Saving asks the template to capture its stack
 * finder values and then serializes it. Loading decodes each row, attaches a fresh stack finder
 * from the sport period, restores the values and initializes teams for the selected slate. Both
 * paths take the site from AppSpecificBase, so only templates saved under the current site are
 * listed.
 */
package com.nortaza.dailyfantasyshared.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StackFinderTemplate;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class StackTemplateDao {
    @Query("SELECT * FROM stackTemplateEntity")
    public abstract List<StackTemplateEntity> getAll();

    @Query("SELECT * FROM stackTemplateEntity WHERE Sport=:sport AND SlateId=:slateId")
    public abstract List<StackTemplateEntity> getAllWhere(int sport, int slateId);

    /**
     * The siteId argument is matched against the SlateId column, which holds
     * StackTemplateEntity.SiteId.
     */
    @Query("SELECT * FROM stackTemplateEntity WHERE Sport=:sport AND Mode=:mode AND SlateId=:siteId")
    public abstract List<StackTemplateEntity> getAllForSport(int sport, int mode, int siteId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long[] insertAll(StackTemplateEntity... items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(StackTemplateEntity item);

    @Query("DELETE FROM stackTemplateEntity WHERE Sport=:sport")
    public abstract void deleteallWhere(int sport);

    @Query("DELETE FROM stackTemplateEntity WHERE Id=:id")
    public abstract void delete(long id);

    public void deleteSet(StackFinderTemplate s) {
        // An Id of 0 or less has no stored row, so nothing is deleted.
        if (s.Id > 0) {
            delete(s.Id);
        }
    }

    public void save(StackFinderTemplate s, int mode) {
        Gson g = new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().serializeNulls().create();
        StackTemplateEntity entity = new StackTemplateEntity();
        entity.Id = s.Id;

        // Called before toJson so whatever it records on the template is included in the JSON.
        s.saveStackFinderValues();

        entity.StackFinderJson = g.toJson(s);
        entity.Sport = s.mSport.getValue();
        // CreatedAt and PeriodId are not set here and are stored as 0.
        entity.Mode = mode;
        entity.SiteId = AppSpecificBase.getInstance().getSalarySiteId();
        // Storing the returned row Id makes the next save of this template replace its row rather
        // than add one.
        s.Id = insert(entity);
    }

    public List<StackFinderTemplate> getAllStackTemplates(SportType sport, SportPeriod sportPeriod, int mode) {
        List<StackFinderTemplate> dupRet = new ArrayList<>();
        Gson g = new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().serializeNulls().create();

        List<StackTemplateEntity> templates = getAllForSport(sport.getValue(), mode, AppSpecificBase.getInstance().getSalarySiteId());
        for(StackTemplateEntity gs: templates) {
            StackFinderTemplate t = g.fromJson(gs.StackFinderJson, StackFinderTemplate.class);
            // The row Id and, below, the requested sport replace whatever values the JSON carried.
            t.Id = gs.Id;
            // Each template gets its own new stack finder, with the total template count passed to
            // the factory, before its values are restored and its teams initialized.
            t.setStackFinder(sportPeriod.createNewStackFinder(null, true, templates.size()));
            t.mSport = sport;
            t.populateStackFinderValues();
            t.initTeams(sportPeriod, sportPeriod.getSelectedSlate());
            dupRet.add(t);
        }
        return dupRet;
    }

}
