/*
 * Supplies the four pages of the recovery pager and passes listeners and found values from the
 * activity to the right fragment. Pages 0 to 2 are single instances created in the constructor and
 * returned each time they are requested. Page 3 is built anew from sendUserId on every getItem(3)
 * call. For that reason setSendUserID must be called before the pager asks for page 3 if the ID is
 * to appear.
 */
package com.tormefen.global.mykia.service.customer.view.Login;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class ForgetIDPWAdapter extends FragmentStatePagerAdapter {

    ForgetIDFragment tab1;
    ForgetPWFragment tab2;
    FindSuccessIDFragment tab3;
    FindSuccessPWFragment tab4;
    private String sendUserId;

    public  ForgetIDPWAdapter(FragmentManager fm) {
        super(fm);
        tab1 = new ForgetIDFragment();
        tab2 = new ForgetPWFragment();
        tab3 = new FindSuccessIDFragment();
        tab4 = new FindSuccessPWFragment();
        // sendUserId is still null at this point, and newInstance is static, so this replaces tab4
        // with a fresh fragment that has a null ID argument.
        tab4 = tab4.newInstance(sendUserId);

    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return tab1;

            case 1:
                return tab2;

            case 2:
                return  tab3;

            case 3:
                // A new instance per call carries the latest sendUserId, because
                // FindSuccessPWFragment reads its ID only from its arguments.
                FindSuccessPWFragment newTab4 = new FindSuccessPWFragment();
                newTab4 = newTab4.newInstance(sendUserId);
                return  newTab4;


            default:
                // Positions outside 0 to 3 yield null; getCount keeps the pager from asking for
                // them.
                return null;
        }
    }

    public void setOnGotoFindPwListener(FindSuccessIDFragment.OnGotoFindPwListener onGotoFindPwListener) {
        tab3.setOnGotoFindPwListener(onGotoFindPwListener);
    }
    public void setOnFindSuccessPwListener(ForgetPWFragment.OnFindSuccessPwListener onFindSuccessPwListener) {
        tab2.setOnFindSuccessPwListener(onFindSuccessPwListener);
    }

    public void setOnFindSuccessIdListener(ForgetIDFragment.OnFindSuccessIdListener onFindSuccessIdListener) {
        tab1.setOnFindSuccessIdListener(onFindSuccessIdListener);
    }
    public void setOnGotoLoginListenerFSID(FindSuccessIDFragment.OnGotoLoginListener onGotoLoginListenerFSID) {
        tab3.setOnGotoLoginListener(onGotoLoginListenerFSID);
    }

    public void setOnGotoLoginListenerFSPW(FindSuccessPWFragment.OnGotoLoginListener onGotoLoginListenerFSPW) {
        tab4.setOnGotoLoginListener(onGotoLoginListenerFSPW);
    }

    /**
     * Forwards immediately to the single page-2 fragment, which updates its view if it exists.
     */
    public void setFindedUserID(String userID) {
        tab3.setFindedUserID(userID);
    }
    /**
     * Only stores the value; it takes effect the next time getItem(3) builds the page.
     */
    public void setSendUserID( String userID) {
        sendUserId =  userID;
    }

    @Override
    public int getCount() {
        return 4;
    }


}
