package com.nortaza.dailyfantasyshared.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class ChatTopicLastReadEntity {
    @PrimaryKey
    public int TopicId;

    public int LastMessageId;
    /**
     * Stored as epoch milliseconds from Date.getTime().
     */
    public long DateSet;        // this is purely so we can eventually get rid of old data
}
