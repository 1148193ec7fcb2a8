/*
 * Wraps a growable list of projection change items; getList returns the list object itself, so
 * anyone holding it sees every later add and clear.
 */
package com.nortaza.dailyfantasyshared;

import java.util.ArrayList;
import java.util.List;

public class ProjectionChangeContainer {
    private List<ProjectionChangeItem> mItems;

    public ProjectionChangeContainer() {
        mItems = new ArrayList<>();
    }

    public List<ProjectionChangeItem> getList() {
        return mItems;
    }

    public void addItems( List<ProjectionChangeItem> list ) {
        mItems.addAll( list );
    }

    public void addItem( ProjectionChangeItem item ) {
        mItems.add( item );
    }

    public void clear() {
        mItems.clear();
    }
}
