/*
 * Runs the find-ID and find-password flow with two tabs over a four-page, non-swipeable pager.
 * Page 0 is the ID form, page 1 the password form, page 2 the ID result and page 3 the password
 * result. The listeners handed to the adapter switch pages by sending handlerChangeViewPager a
 * Message whose arg1 is the target page. Two success flags remember whether each result page has
 * been reached, so selecting a tab again shows the result instead of the form. initTabLayout must
 * run before initViewPager, because the pager's page-change listener is bound to mTablayout.
 */
package com.tormefen.global.mykia.service.customer.view.Login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.NoneSwipeableViewPager;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.R;

public class ForgetIDPWActivity extends BaseNavigationActivity {

    TabLayout mTablayout;
    NoneSwipeableViewPager mViewPager;
    ForgetIDPWAdapter mAdapterPageview;
    boolean mSuccessFindID, mSuccessFindPw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_idpw);

        // Both flags start false on each creation, so a re-created activity shows the forms again.
        mSuccessFindID = false;
        mSuccessFindPw = false;


        initTabLayout();
        initViewPager();


        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setTitle(KSALanguagePack.getString("itm.findIdPwHead"));
        topbarView.setOnClickListenerBack(v -> finish());
    }

    /**
     * Switches to page 1, the password form; the ID passed in is not used here.
     */
    FindSuccessIDFragment.OnGotoFindPwListener mOnGotoFindPwListenerFSID = new FindSuccessIDFragment.OnGotoFindPwListener() {
        @Override
        public void onGotoFindPw(String userEmail) {
            Message msg = new Message();
            msg.arg1 = 1;
            handlerChangeViewPager.sendMessage(msg);
        }
    };

    /**
     * 아이디 찾기 완료 -> 로그인으로 이동하기 호출하는 리스너
     */
    FindSuccessIDFragment.OnGotoLoginListener mOnGotoLoginListenerFSID = () -> GotoActivity(LoginActivity.class);

    FindSuccessPWFragment.OnGotoLoginListener mOnGotoLoginListenerFSPW = () -> GotoActivity(LoginActivity.class);

    //  아이디 찾기 성공하면 호출해주는 리스너
    ForgetIDFragment.OnFindSuccessIdListener mOnFindSuccessIdListener = new ForgetIDFragment.OnFindSuccessIdListener() {
        @Override
        public void onFindSuccessId(String userId)
        {
            // The flag and the stored ID are set before the page-change message is sent, so page 2
            // already holds the ID when it appears.
            mSuccessFindID = true;
            mAdapterPageview.setFindedUserID(userId);

            Message msg = new Message();
            msg.arg1 = 2;
            handlerChangeViewPager.sendMessage(msg);

        }
    };

    //  비밀번호 찾기 성공하면 호출해주는 리스너
    ForgetPWFragment.OnFindSuccessPwListener mOnFindSuccessPwListener = new ForgetPWFragment.OnFindSuccessPwListener() {
        @Override
        public void onFindSuccessPw(String userId) {
            mSuccessFindPw = true;
            // The adapter keeps this ID and reads it whenever it builds page 3.
            mAdapterPageview.setSendUserID(userId);

            Message msg = new Message();
            msg.arg1 = 3;
            handlerChangeViewPager.sendMessage(msg);
        }
    };

    /**
     * Created during field initialization on the UI thread, so messages are handled there, after
     * the current listener callback returns.
     */
    Handler handlerChangeViewPager = new Handler()
    {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if( msg == null )
                return;

            // arg1 is used directly as the page index, which must lie between 0 and 3.
            mViewPager.setCurrentItem(msg.arg1);
        }
    };




    void initViewPager()
    {
        mAdapterPageview = new ForgetIDPWAdapter(getSupportFragmentManager());
        mAdapterPageview.setOnGotoFindPwListener(mOnGotoFindPwListenerFSID);
        mAdapterPageview.setOnGotoLoginListenerFSID(mOnGotoLoginListenerFSID);
        mAdapterPageview.setOnGotoLoginListenerFSPW(mOnGotoLoginListenerFSPW);
        mAdapterPageview.setOnFindSuccessIdListener(mOnFindSuccessIdListener);
        mAdapterPageview.setOnFindSuccessPwListener(mOnFindSuccessPwListener);
        mViewPager = (NoneSwipeableViewPager) findViewById(R.id.viewPager);
        mViewPager.setAdapter(mAdapterPageview);
        // Keeps the tab indicator in step with page changes made through the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTablayout));

        mViewPager.setCurrentItem(0);
    }
    void initTabLayout()
    {
        mTablayout = (TabLayout) findViewById(R.id.tabLayout);
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 maps to page 2 if an ID was found, otherwise to page 0; any other tab maps
                // to page 3 if a password was found, otherwise to page 1. For example, after a
                // password success, tapping tab 1 opens page 3.
                int position = 2;
                if (tab.getPosition() == 0) {
                    if (mSuccessFindID) {
                        position = 2;
                    } else {
                        position = 0;
                    }
                } else {
                    if (mSuccessFindPw) {
                        position = 3;
                    } else {
                        position = 1;
                    }
                }
                mViewPager.setCurrentItem(position);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        // Assumes the layout defines at least two tabs; getTabAt returns null for a missing index.
        mTablayout.getTabAt(0).setText(KSALanguagePack.getString("btn.findIdPwFindId"));
        mTablayout.getTabAt(1).setText(KSALanguagePack.getString("btn.findIdPwFindPassword"));
    }



}
