/*
 * Defines what a list provider must give a sticky header: the header position for any item, its
 * layout and data binding, checks for the header kinds, and handlers for the header's sort, info,
 * calc and switch controls.
 */
package com.nortaza.dailyfantasyshared;

import android.view.View;

public interface StickyHeaderInterface {

    int getHeaderPositionForItem(int pos);

    int getHeaderLayout(int pos);

    void bindHeaderData(View view, int pos, boolean isVisible);

    boolean isHeader(int pos);

    boolean isConsensusHeader(int pos);

    boolean isHorseHeader(int pos);

    void sortClicked();

    void infoClicked();

    void calcClicked();

    boolean simpleModeSwitch();

    boolean alertSwitch();
}
