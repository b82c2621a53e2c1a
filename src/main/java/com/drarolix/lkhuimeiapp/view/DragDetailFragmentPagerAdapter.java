/*
 * A fragment pager adapter that records the view of the page the pager marks as primary, so
 * callers can reach the current page's view through getPrimaryItem. Subclasses supply the pages
 * and their count.
 */
package com.drarolix.lkhuimeiapp.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class DragDetailFragmentPagerAdapter extends FragmentPagerAdapter {
    private View mCurrentView;
    public DragDetailFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // A page that is itself a View is stored directly, without passing it to the base adapter.
        if (object instanceof View) {
            mCurrentView = (View) object;
        }else if(object instanceof Fragment){
            super.setPrimaryItem(container, position, object);
            Fragment fragment=(Fragment)object;
            mCurrentView=fragment.getView();
        }
    }

    public View getPrimaryItem() {
        return mCurrentView;
    }
}
