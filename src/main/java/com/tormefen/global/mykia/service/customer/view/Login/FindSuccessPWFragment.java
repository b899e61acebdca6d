/*
 * Shows the outcome of password recovery: a localized result message, the user ID passed in, and a
 * button that closes the hosting activity. The fragment should be made with newInstance so the ID
 * sits in the argument bundle under "userId". onCreateView reads the ID from that bundle before
 * initCtrl fills the views, so the ID shown is the one fixed at creation time.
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

public class FindSuccessPWFragment extends BaseFragment {

    private String sendUserId;
    private TextView tvID;

    public FindSuccessPWFragment() {}

    /**
     * Stores the ID in the arguments bundle rather than a field, so the framework can restore it
     * when it re-creates the fragment.
     */
    public static FindSuccessPWFragment newInstance(String userId) {
        FindSuccessPWFragment fragment = new FindSuccessPWFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A missing key yields "", and missing arguments leave sendUserId null; in both cases
        // initCtrl leaves the ID view as the layout defines it.
        if (getArguments() != null) 
            sendUserId = getArguments().getString("userId", "");

        View view = inflater.inflate(R.layout.fragment_find_success_pw, container, false);
        initCtrl(view);
        return view;
    }

    void initCtrl(View view)
    {
        TextView photoTwoTitle = view.findViewById(R.id.tvText1);
        tvID = view.findViewById(R.id.tvID);

        // Only a non-empty ID replaces the layout's text, so an empty or absent ID never blanks
        // the view.
        if(!ObjectUtils.isEmpty(sendUserId)) {
            tvID.setText(sendUserId);
        }

        Button btnGotoLogin = view.findViewById(R.id.btnGotoLogin);
        btnGotoLogin.setText(KSALanguagePack.getString("btn.goToLogin"));
        btnGotoLogin.setOnClickListener(v -> {
            // Finishes the whole host activity, which ends the recovery flow rather than changing
            // pages.
            getActivity().finish();
        });

        photoTwoTitle.setText(KSALanguagePack.getString("msg.fingPwdResult"));

    }

    void setOnGotoLoginListener(OnGotoLoginListener onGotoLoginListener)
    {
        mOnGotoLoginListener = onGotoLoginListener;
    }

    public interface OnGotoLoginListener {
        void onGotoLogin();
    }
    OnGotoLoginListener mOnGotoLoginListener;
}
