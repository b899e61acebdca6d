/*
 * Pages the two diagnostic fragments through a FragmentStatePagerAdapter, which saves and restores
 * their state when the pager is rebuilt.
 */
package com.tormefen.global.mykia.service.customer.view.VehicleDiagnostic;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Two fixed pages: 0 is the DTC check, 1 the DTC history. getItem returns tab1/tab2, which
 * instantiateItem points at the fragments the pager shows (the restored ones after a restore),
 * because the activity calls methods on them.
 */
public class AdapterVecicleDiagnosticPageView extends FragmentStatePagerAdapter {

    /**
     * Fresh instances are made for a first start; instantiateItem replaces them with whichever
     * fragment the pager really shows.
     */
    private FragmentDTCCheck tab1 = new FragmentDTCCheck();
    private FragmentDTCHistory tab2 = new FragmentDTCHistory();

    public AdapterVecicleDiagnosticPageView(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields tab2; getCount limits positions to 0 and 1.
        return position == 0 ? tab1 : tab2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns an existing or restored fragment for the position and falls back to
        // getItem only when there is none.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (position == 0) {
            tab1 = (FragmentDTCCheck) fragment;
        } else {
            tab2 = (FragmentDTCHistory) fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
