package com.tormefen.global.mykia.service.customer.view.VehicleDiagnostic;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Two fixed pages: 0 is the DTC check, 1 the DTC history. getItem always returns the same two
 * instances, because the activity calls methods on them.
 */
public class AdapterVecicleDiagnosticPageView extends FragmentStatePagerAdapter {

    private final FragmentDTCCheck tab1 = new FragmentDTCCheck();
    private final FragmentDTCHistory tab2 = new FragmentDTCHistory();

    public AdapterVecicleDiagnosticPageView(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? tab1 : tab2;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
