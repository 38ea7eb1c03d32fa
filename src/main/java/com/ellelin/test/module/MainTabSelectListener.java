/*
 * Keeps the activity's header and pages in step with the tab bar. Each selection sets the title
 * from titles[position], moves the pager to the same index without animation, and then adjusts the
 * header buttons for that tab. The titles array and fragments list must follow tab order, because
 * positions 1 and 3 are cast to MapFragment_New and ListFragment and a mismatch throws
 * ClassCastException. The login button ends up invisible for every handled position.
 */
package com.ellelin.test.module;

import android.view.View;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ellelin.test.R;
import com.ellelin.test.module.list.view.ListFragment;
import com.ellelin.test.module.map.view.MapFragment_New;

class MainTabSelectListener implements OnTabSelectListener {

    final MainActivity activity;

    MainTabSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelect(int position) {
        activity.mTitle.setText(activity.titles[position]);
        activity.mViewPager.setCurrentItem(position, false);
        switch (position) {
            case 0: {
                activity.mBtRight.setImageResource(0);
                activity.mBtLogin.setVisibility(View.INVISIBLE);
            }
            break;
            case 1: {
                MapFragment_New fragment = (MapFragment_New) activity.fragments.get(position);
                fragment.refreshData();
                activity.mBtRight.setImageResource(0);
                activity.mBtLogin.setVisibility(View.INVISIBLE);
            }
            break;
            case 2: {
                activity.mBtRight.setImageResource(0);
                activity.mBtLogin.setVisibility(View.INVISIBLE);
            }
            break;
            case 3: {
                ListFragment fragment = (ListFragment) activity.fragments.get(position);
                fragment.refreshList();
                // The delete icon appears only on this tab, which matches DeleteAllClickListener
                // acting only while tab 3 is current.
                activity.mBtRight.setImageResource(R.mipmap.delete);
                activity.mBtLogin.setVisibility(View.INVISIBLE);
            }
            break;
            case 4: {
                activity.mBtRight.setImageResource(0);
                activity.mBtLogin.setVisibility(View.INVISIBLE);
            }
            break;
        }
    }

    @Override
    public void onTabReselect(int position) {

    }
}
