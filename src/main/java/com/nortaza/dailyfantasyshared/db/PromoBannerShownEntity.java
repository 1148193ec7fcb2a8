/*
 * Room row holding a Visible flag keyed by LocalResourceId.
 */
package com.nortaza.dailyfantasyshared.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class PromoBannerShownEntity {
    @PrimaryKey
    public int LocalResourceId;

    public boolean Visible;
}
