/*
 * Declares the Room database, whose accessors hand out the data access objects used to read and
 * write the shared app's stored tables, from chat read markers to lineup sets and promo banners.
 */
package com.nortaza.dailyfantasyshared.helpers;

import androidx.room.RoomDatabase;

import com.nortaza.dailyfantasyshared.ExcludedPlayerDao;
import com.nortaza.dailyfantasyshared.db.ChatTopicLastReadDao;
import com.nortaza.dailyfantasyshared.db.LineupSetDao;
import com.nortaza.dailyfantasyshared.db.PromoBannerShownDao;
import com.nortaza.dailyfantasyshared.db.SavedFilterDao;
import com.nortaza.dailyfantasyshared.db.StackTemplateDao;
import com.nortaza.dailyfantasyshared.db.StackTypeDao;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoDao;

public abstract class AppDatabase extends RoomDatabase {

    /* chat */
    public abstract ChatTopicLastReadDao chatTopicLastReadDao();

    /**
     * Room generates the implementation of each abstract accessor in its subclass of this
     * database.
     */
    public abstract ExcludedPlayerDao excludedPlayerDao();
    public abstract SavedFilterDao savedFilterDao();
    /**
     * Accessor names differ from their types here: teamStackDao returns TeamStackInfoDao and
     * teamTemplateDao returns StackTemplateDao.
     */
    public abstract TeamStackInfoDao teamStackDao();
    public abstract StackTemplateDao teamTemplateDao();
    public abstract StackTypeDao stackTypeDao();
    public abstract LineupSetDao lineupSetDao();
    public abstract PromoBannerShownDao promoBannerShownDao();

}
