/*
 * Forwards a click on any view to the callback stored statically in BottomDrawerHelper, passing
 * the nav item fixed when this listener was built.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.view.View;

import com.nortaza.dailyfantasyshared.NavItemEnum;

class BottomDrawerNavClickListener implements View.OnClickListener {
    final com.nortaza.dailyfantasyshared.NavItemEnum navItemEnum;

    BottomDrawerNavClickListener(final NavItemEnum navItemEnum) {
        this.navItemEnum = navItemEnum;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no callback is registered.
        if(BottomDrawerHelper.mCallback != null)
        {
            BottomDrawerHelper.mCallback.onNavSelected(this.navItemEnum);
        }
    }
}
