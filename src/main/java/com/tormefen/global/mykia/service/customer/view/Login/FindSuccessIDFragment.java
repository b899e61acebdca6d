/*
 * Shows the user ID found by the ID search, with one button that leads on to password recovery and
 * one that returns to login. The adapter hands in the ID through setFindedUserID and registers the
 * two listeners, and onClick forwards each button press to them. The ID can arrive before or after
 * the view exists. initCtrl formats whatever is stored when the view is built, and setFindedUserID
 * writes straight into the text view only once it exists.
 */
package com.tormefen.global.mykia.service.customer.view.Login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormefen.global.mykia.service.customer.Base.BaseFragment;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;

import java.util.Locale;

public class FindSuccessIDFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Stays null until initCtrl runs, which lets setFindedUserID tell whether the view has been
     * built yet.
     */
    TextView mtvText;
    String mFindedUserId;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_success_id, container, false);

        initCtrl(view);

        return view;
    }


    void initCtrl(View view)
    {
        mtvText = view.findViewById(R.id.tvText1);
        // When ObjectUtils reports the ID as empty, it is set to "" so the formatted text below
        // has nothing after the label.
        if( ObjectUtils.isEmpty(mFindedUserId) )
            mFindedUserId = "";
        // Locale.US keeps the formatting independent of the device locale; an ID "abc" gives two
        // lines, "Your ID" and then "abc".
        String text = String.format(Locale.US, "Your ID\n%s", mFindedUserId);
        mtvText.setText(text);

        Button btnFindPw = view.findViewById(R.id.btnFindPw);
        btnFindPw.setText(KSALanguagePack.getString("btn.findIdPwFindPassword"));
        btnFindPw.setOnClickListener(this);
        Button btnGotoLogin = view.findViewById(R.id.btnGotoLogin);
        btnGotoLogin.setText(KSALanguagePack.getString("btn.goToLogin"));
        btnGotoLogin.setOnClickListener(this);
    }

    void setOnGotoFindPwListener(OnGotoFindPwListener onGotoFindPwListener)
    {
        mOnGotoFindPwListener = onGotoFindPwListener;
    }
    void setOnGotoLoginListener(OnGotoLoginListener onGotoLoginListener)
    {
        mOnGotoLoginListener = onGotoLoginListener;
    }

    /**
     * Stores the ID for later view creation and for the find-password callback, and touches the
     * view only when onCreateView has already run.
     */
    public void setFindedUserID(String userID)
    {
        mFindedUserId = userID;
        if(mtvText != null)
            mtvText.setText(userID);
    }


    @Override
    public void onClick(View v) {
        // Only the two button IDs are handled, so clicks from any other view fall through and do
        // nothing.
        switch (v.getId())
        {
            case R.id.btnFindPw:
                if( mOnGotoFindPwListener != null )
                    mOnGotoFindPwListener.onGotoFindPw(mFindedUserId);
                break;
            case R.id.btnGotoLogin:
                if( mOnGotoLoginListener != null )
                    mOnGotoLoginListener.onGotoLogin();
                break;
        }
    }

    public interface OnGotoFindPwListener {
        void onGotoFindPw(String userEmail);
    }
    public interface OnGotoLoginListener {
        void onGotoLogin();
    }
    /**
     * Both listeners are null until the adapter sets them; a click with no listener registered is
     * silently ignored.
     */
    OnGotoFindPwListener mOnGotoFindPwListener;
    OnGotoLoginListener mOnGotoLoginListener;





}
