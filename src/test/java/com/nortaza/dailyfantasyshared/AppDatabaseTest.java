/*
 * Writes chat-topic last-read rows and excluded-player rows through the app's database, then
 * purges both tables at one cutoff. It checks that only rows dated before that cutoff are removed.
 * Every date is set relative to the current time, so the test does not depend on a fixed clock.
 */
package com.nortaza.dailyfantasyshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.nortaza.dailyfantasyshared.db.ChatTopicLastReadEntity;
import com.nortaza.dailyfantasyshared.helpers.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Room database as SharedApp.onCreate builds it, through the first commit's generated DAOs. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Test
    public void storesRowsAndPurgesOnlyOlderOnes() {
        AppDatabase db = SharedApp.getAppDatabase();
        assertNotNull("SharedApp.onCreate built no database", db);

        // within the app's own start-up purge (eight days), which may still be running
        long now = System.currentTimeMillis();
        // The cutoff is one minute before now; the old rows are dated one minute before the
        // cutoff, so they are the only ones on the purge side.
        long cutoff = now - 60000;
        db.chatTopicLastReadDao().insert(7, 70);
        ChatTopicLastReadEntity old = new ChatTopicLastReadEntity();
        old.TopicId = 8;
        old.LastMessageId = 80;
        old.DateSet = cutoff - 60000;
        db.chatTopicLastReadDao().insert(old);
        assertEquals(70, db.chatTopicLastReadDao().getEntity(7).LastMessageId);

        ExcludedPlayer fresh = new ExcludedPlayer();
        fresh.SportId = 1; fresh.SlateId = 2; fresh.SalaryId = 3; fresh.PeriodDate = now;
        ExcludedPlayer stale = new ExcludedPlayer();
        stale.SportId = 1; stale.SlateId = 2; stale.SalaryId = 4; stale.PeriodDate = cutoff - 60000;
        db.excludedPlayerDao().insertAll(fresh, stale);
        assertEquals(2, db.excludedPlayerDao().getAllFromSlate(1, 2).size());

        db.chatTopicLastReadDao().purgeOldData(cutoff);
        db.excludedPlayerDao().purgeOldData(cutoff);

        // Topic 8 (DateSet = cutoff − 60000) and salary 4 are gone, while topic 7 and salary 3
        // (PeriodDate = now) remain.
        assertNotNull(db.chatTopicLastReadDao().getEntity(7));
        assertNull(db.chatTopicLastReadDao().getEntity(8));
        assertEquals(1, db.excludedPlayerDao().getAllFromSlate(1, 2).size());
        assertEquals(3, db.excludedPlayerDao().getAllFromSlate(1, 2).get(0).SalaryId);

        // sport, salary, slate, as the DAO's signature says
        db.excludedPlayerDao().delete(1, 3, 2);
        // Once salary 3 is deleted, slate (1, 2) is empty, which shows each argument reached its
        // intended column.
        assertEquals(0, db.excludedPlayerDao().getAllFromSlate(1, 2).size());
    }
}
