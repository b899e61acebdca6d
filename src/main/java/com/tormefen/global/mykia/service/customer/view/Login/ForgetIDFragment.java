/*
 * Collects a VIN and a phone number, checks them locally, and asks the server for the matching
 * user ID. Pressing the confirm button or the keyboard's send action on the phone field both lead
 * to findID. When the server returns at least one match, findID passes the first entry's userId to
 * the registered OnFindSuccessIdListener. A progress dialog is shown for the duration of the
 * request and hidden by both result callbacks.
 */
package com.tormefen.global.mykia.service.customer.view.Login;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_FIND_ID;
import com.tormefen.global.mykia.service.customer.Base.BaseFragment;
import com.tormefen.global.mykia.service.customer.Common.CommonInputFilters;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.utils.ValidationChecker;
import com.tormefen.global.mykia.service.customer.Common.widgets.EditTextWithClearBtn;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;

import java.util.regex.Pattern;

public class ForgetIDFragment extends BaseFragment {

    private EditTextWithClearBtn metPhoneNum;
    private EditText metVINNum;

    private Button btnConfirm;



    //  아이디 찾기 성공하면 호출해주는 리스너
    public interface OnFindSuccessIdListener {
        void onFindSuccessId(String userId);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_id, container, false);
        initCtrl(view);
        return view;
    }

    void initCtrl(View view)  {
        TextView tvVINTitle = view.findViewById(R.id.tvText1);
        tvVINTitle.setText(KSALanguagePack.getString("itm.findIdPwVin"));
        tvVINTitle.setOnClickListener(v -> gotoHelpWebViewPage("VIN"));

        ((TextView)view.findViewById(R.id.tvText2)).setText(KSALanguagePack.getString("dealer.itm.appointmentPhoneNumber"));

        metVINNum = view.findViewById(R.id.etVINNumber);
        metPhoneNum = view.findViewById(R.id.etPhoneNum);

        // The VIN is forced to upper case, restricted by CommonInputFilters.filterEngNum and
        // capped at 17 characters.
        metVINNum.setFilters(new InputFilter[] { new InputFilter.AllCaps(), CommonInputFilters.filterEngNum, new InputFilter.LengthFilter(17)});
        // The phone field is capped at 20 characters and passes through noSpecialCharFilter.
        metPhoneNum.setFilters(new InputFilter[] { CommonInputFilters.noSpecialCharFilter, new InputFilter.LengthFilter(20)});

        // The callback uses btnConfirm, which is assigned further down; this works because the
        // callback only runs after initCtrl has finished.
        metPhoneNum.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i == EditorInfo.IME_ACTION_SEND){
                    btnConfirm.performClick();
                }
                // Returns true for every action ID, so IME actions other than send are consumed
                // and do nothing.
                return true;
            }
        });

        btnConfirm = view.findViewById(R.id.btnConfirm);
        btnConfirm.setText(KSALanguagePack.getString("btn.findIdPwConfirm"));
        btnConfirm.setOnClickListener(v -> findID());
    }

    private void findID() {
        String vinNum = metVINNum.getText().toString();
        String phoneNum = metPhoneNum.getText().toString();

        // Because the length filter caps input at 17, only a VIN of exactly 17 characters that
        // also passes validateVINNumber gets through; a 16-character VIN shows the VIN alert.
        if (vinNum.isEmpty() || !ValidationChecker.validateVINNumber(vinNum) || vinNum.length() < 17) {
            ShowSimpleAlertdialog(getContext(), KSALanguagePack.getString("m.pop.alerTitle"), KSALanguagePack.getString("msg.findIdPwValidUserVin"));
            return;
        }
        // The phone number is checked only for being empty here; its format is left to the server.
        if (phoneNum.isEmpty()) {
            ShowSimpleAlertdialog(getContext(), KSALanguagePack.getString("m.pop.alerTitle"), KSALanguagePack.getString("user_id_valid_phone"));
            return;
        }

        // The dialog opened here is hidden in each callback once the fragment still has an
        // activity.
        showProgressDlg();
        RetrofitClient mUtil = RetrofitClient.getInstance();

        mUtil.create().findID(vinNum, phoneNum).enqueue(new RetrofitCallback<APIS_RESULT<AS_FIND_ID, Object>>(getActivity()) {
            @Override
            protected void onSuccess(APIS_RESULT<AS_FIND_ID, Object> respResult) {
                // Returns early when the fragment has lost its activity, so no dialog or listener
                // call is made against a detached fragment.
                if (getActivity() == null) return;
                hideProgressDlg();


                // An empty result list means no account matched the VIN and phone, and the VIN
                // check message is shown; otherwise only the first entry is used.
                if (respResult.getLIST_DATA().size() == 0) {
                    ShowSimpleAlertdialog(getContext(), KSALanguagePack.getString("m.pop.alerTitle"),  KSALanguagePack.getString("appointment_valid_check_vin"));
                } else {
                    AS_FIND_ID asFindID = respResult.getLIST_DATA().get(0);
                    String userId = asFindID.userId;

                    if( mOnFindSuccessIdListener != null )
                        mOnFindSuccessIdListener.onFindSuccessId(userId);

                }
            }

            @Override
            protected void onFail(String code, String msg) {
                if (getActivity() == null) return;
                hideProgressDlg();
                showFailPopup(msg);

            }
        });
    }



    /**
     * Must be called before the user submits, since findID reads the field only at response time.
     */
    void setOnFindSuccessIdListener(OnFindSuccessIdListener onFindSuccessIdListener)
    {
        mOnFindSuccessIdListener = onFindSuccessIdListener;
    }
    OnFindSuccessIdListener mOnFindSuccessIdListener;

    private boolean checkPattern(String target)
    {
        // Returns true only for a non-empty string of ASCII letters and digits, because "+" needs
        // at least one character.
        return Pattern.matches("^[a-zA-Z0-9]+$", target);

    }


}
