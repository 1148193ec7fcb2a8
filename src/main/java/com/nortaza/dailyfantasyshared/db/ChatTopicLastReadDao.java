/*
 * Room DAO for per-topic last-read message markers. Rows are written with replace-on-conflict,
 * read one topic at a time or all at once, and deleted by age through DateSet.
 */
package com.nortaza.dailyfantasyshared.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.Date;
import java.util.List;

@Dao
public abstract class ChatTopicLastReadDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(ChatTopicLastReadEntity... itemsToInsert);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(ChatTopicLastReadEntity item);
    @Query("SELECT * FROM chatTopicLastReadEntity")   public abstract List<ChatTopicLastReadEntity> getAll();
    @Query("SELECT * FROM chatTopicLastReadEntity WHERE TopicId=:topicId") public abstract ChatTopicLastReadEntity getEntity(int topicId);
    @Query("DELETE FROM chatTopicLastReadEntity WHERE DateSet < :olderThanThis") public abstract void purgeOldData(long olderThanThis);

    /**
     * Stamps DateSet with the current epoch milliseconds so purgeOldData can drop the row later.
     * Because TopicId is the key and insert replaces, this overwrites the topic's earlier marker.
     */
    public void insert(int topicId, int lastMessageId) {
        ChatTopicLastReadEntity newItem = new ChatTopicLastReadEntity();
        newItem.TopicId = topicId;
        newItem.DateSet = new Date().getTime();
        newItem.LastMessageId = lastMessageId;
        this.insert(newItem);
    }
}
