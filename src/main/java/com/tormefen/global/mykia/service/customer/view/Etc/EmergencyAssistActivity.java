/*
 * Lets the user keep up to four emergency phone numbers for the vehicle. On create it lays out
 * four blank slots, then fetches the saved contacts from the server and fills the slots through
 * PhoneListAdapter. Tapping a slot opens the system contact picker, and onActivityResult writes
 * the chosen number into that slot. Save sends all four slots to the server and closes after the
 * confirmation dialog. Back closes at once unless the adapter reports changes, in which case a
 * cancel dialog asks first; phoneList, the adapter and selectRow are shared by these paths.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.Adapters.PhoneListAdapter;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.Dialog.CommonAlertDlg;
import com.tormefen.global.mykia.service.customer.Common.Dialog.DialogAlert2Btn;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.EmergencyContactsInfo;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class EmergencyAssistActivity extends BaseNavigationActivity {

    private Context context;
    private Button btnSave;
    private TextView tvTitle3;

    private RecyclerView rvPhoneNumber;

    /**
     * Slot count: initPhoneList adds this many empty strings, and the load and save paths address
     * indexes 0 to 3, which matches the value 4.
     */
    private int MAX_CONTACTS_NUM = 4;   //최대 저장 가능 연락처 개수

    private PhoneListAdapter phoneListAdapter;
    /**
     * Filled with blanks by initPhoneList before the adapter is built from it in initView.
     */
    private ArrayList<String> phoneList = new ArrayList<>();
    /**
     * Request code that pairs the picker launch in adapterListener with its branch in
     * onActivityResult.
     */
    private int REQUEST_CONTACTS = 100;
    /**
     * Slot index the picker result is written to; -1 means no slot has been tapped yet, and
     * onActivityResult then discards the result.
     */
    private int selectRow = -1;

    /**
     * Shared by the Save button and both buttons of the cancel dialog; a click from a view whose
     * id is neither btnSave nor btnYes falls through the switch with no effect.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnSave:      //저장
                    reqSaveContacs();
                    break;
                case R.id.btnYes:        //예
                    finish();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_assist);
        context = this;
        // initView must run before reqContacts, since the network callback writes into
        // phoneListAdapter and tvTitle3, which initView creates.
        initView();

        /**
         * 미등록 차량이면 메세지 표출
         */
        showNoRegModuleDlg();

        /**
         * 긴급연락처 리스트 서버에서 가져오기
         */
        reqContacts();
    }

    private void initView() {

        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);
        BottombarView bottombarView = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);

        tvTitle3= findViewById(R.id.tvTitle3);
        tvTitle3.setText(getString(R.string.text_input_phone_number));


        //연락처 입력칸을 빈 값으로 초기화
        initPhoneList();

        rvPhoneNumber = findViewById(R.id.rvPhoneNumber);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The adapter is built after initPhoneList, so it starts with four blank rows for
        // reqContacts and the picker to overwrite.
        phoneListAdapter = new PhoneListAdapter(context, adapterListener, phoneList);
        rvPhoneNumber.setLayoutManager(layoutManager);
        rvPhoneNumber.setAdapter(phoneListAdapter);

        btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(onClickListener);


        // Half a second after setup the adapter's modified state is cleared, so onBackPressed
        // treats the screen as unchanged unless something marks it modified after that point.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                phoneListAdapter.setModified(false);
            }
        }, 500);
    }

    private void initPhoneList(){

        for(int i=0; i<MAX_CONTACTS_NUM;i++){
            phoneList.add("");
        }
    }

    private PhoneListAdapter.AdapterListener adapterListener = new PhoneListAdapter.AdapterListener() {
        @Override
        public void itemClickListener(View view, int index, String phone) {
            // The tapped row is kept in selectRow because onActivityResult only receives the
            // request code and needs to know which row to write into.
            selectRow = index;
            //연락처에서 선택
            Intent contactsIntent = new Intent(Intent.ACTION_PICK);
            // Picking from the phone-number content URI returns a URI to a single phone row, which
            // onActivityResult queries for its number.
            contactsIntent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            startActivityForResult(contactsIntent, REQUEST_CONTACTS);
        }
    };

    private void showCancelPopup() {
        DialogAlert2Btn dialog = new DialogAlert2Btn(this, KSALanguagePack.getString("m.msg.cancelMsg"), onClickListener, onClickListener);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here before data is read, leaving every slot as it was.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == REQUEST_CONTACTS) {  //연락처에서 선택한 연락처를 받아와서 보여준다.
            // The projection order fixes the column indexes: 0 is the display name and 1 is the
            // number read below.
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            cursor.moveToFirst();
            cursor.getString(0);
            String number = cursor.getString(1);
            cursor.close();

            if (selectRow == -1 || selectRow > 4)
                return;

            // Plus signs and hyphens are stripped before storing, e.g. "+12-345-6789" becomes
            // "123456789"; spaces and parentheses are kept.
            number = number.replace("+","");
            number = number.replace("-","");
            phoneListAdapter.set(selectRow, number);
            // Only the changed row is rebound, unlike the full refresh after loading from the
            // server.
            phoneListAdapter.notifyItemChanged(selectRow);

        }

    }

    /*
     * 핸드폰 Back Key 클릭
     */
    @Override
    public void onBackPressed() {

        if(phoneListAdapter.isPhoneModified()){  //수정 내역이 있으면
            showCancelPopup();
        }else {
            finish();
        }
    }

    /**
     * 긴급연락처 가져오기
     */
    private void reqContacts() {
        showProgressDlg();

        String user_vin = globalValues.getUserVin();
        // The request is keyed by the access token and the VIN from globalValues; the progress
        // dialog shown above is hidden in both onSuccess and onFail.
        retrofitClient.create().getEmergencyContacts(userPreference.getUserAccessToken(), user_vin).enqueue(new RetrofitCallback<APIS_RESULT<Object, EmergencyContactsInfo>>(context) {
            @Override
            protected void onSuccess(APIS_RESULT<Object, EmergencyContactsInfo> result) {
                hideProgressDlg();

                EmergencyContactsInfo contactsData = result.getPAGE_DATA();
                // With no page data, all four slots stay blank from initPhoneList.
                if(ObjectUtils.isEmpty(contactsData))
                    return;

                String phoneNum;

                // ktea_phone0 is not a slot: when present it replaces the tvTitle3 label,
                // otherwise the input-phone-number text set in initView remains.
                phoneNum = contactsData.getKtea_phone0();
                if(!ObjectUtils.isEmpty(phoneNum) && !phoneNum.equals("null"))
                    tvTitle3.setText(phoneNum);

                phoneNum = contactsData.getKtea_phone1();
                // An empty value and the literal text "null" both become "", so the slot shows
                // blank rather than the word null; the same rule repeats for the other three
                // slots.
                if(ObjectUtils.isEmpty(phoneNum) || phoneNum.equals("null"))
                    phoneNum = "";
                // Server fields ktea_phone1 to ktea_phone4 map to adapter indexes 0 to 3, the same
                // pairing reqSaveContacs uses when sending.
                phoneListAdapter.set(0,phoneNum);

                phoneNum = contactsData.getKtea_phone2();
                if(ObjectUtils.isEmpty(phoneNum) || phoneNum.equals("null"))
                    phoneNum = "";
                phoneListAdapter.set(1,phoneNum);

                phoneNum = contactsData.getKtea_phone3();
                if(ObjectUtils.isEmpty(phoneNum) || phoneNum.equals("null"))
                    phoneNum = "";
                phoneListAdapter.set(2,phoneNum);

                phoneNum = contactsData.getKtea_phone4();
                if(ObjectUtils.isEmpty(phoneNum) || phoneNum.equals("null"))
                    phoneNum = "";
                phoneListAdapter.set(3,phoneNum);

                // One full refresh after all four sets rebinds every row at once.
                phoneListAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(String statusCode, String msg) {
                hideProgressDlg();

                /**
                 * 통신 실패 팝업 처리
                 */
                showFailPopup(msg);
            }
        });
    }

    /**
     *
     * 긴급연락처 서버에 저장하기
     */
    private void reqSaveContacs() {

        String user_vin = userPreference.getUserVin();
        phoneListAdapter.getItemCount();

        // setParam
        HashMap<String, String> modelItem = new HashMap<String, String>();
        // Slots are sent as they stand, so a blank slot goes out as an empty string under its
        // ktea_phoneN key; ktea_phone0 is not sent.
        modelItem.put("ktea_vin", user_vin );
        modelItem.put("ktea_phone1", phoneListAdapter.get(0));
        modelItem.put("ktea_phone2", phoneListAdapter.get(1));
        modelItem.put("ktea_phone3", phoneListAdapter.get(2));
        modelItem.put("ktea_phone4", phoneListAdapter.get(3));

        showProgressDlg();

        retrofitClient.create().updateEmergencyContacts(userPreference.getUserAccessToken(), modelItem).enqueue(new RetrofitCallback<APIS_RESULT<Object, Object>>(context) {
            @Override
            protected void onSuccess(APIS_RESULT<Object, Object> result) {
                hideProgressDlg();

                /**
                 * 연락처 저장이 완료되었습니다.
                 */

                //현재는 무조건 저장성공한 것으로 처리
                new CommonAlertDlg(EmergencyAssistActivity.this.context, CommonAlertDlg.DLG_TYPE.ONE_BTN,
                        KSALanguagePack.getString("m_msg_saveComplete"),
                        new CommonAlertDlg.CommonAlertDlgListener() {
                            @Override
                            public void onOk() {
                                // The screen closes only from the dialog's OK; its cancel callback
                                // does nothing, so the user stays here.
                                finish();
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
            }

            @Override
            protected void onFail(String statusCode, String msg) {
                // On failure nothing closes and the slots keep their edited values, so Save can be
                // pressed again.
                hideProgressDlg();

                /**
                 * 통신 실패 팝업 처리
                 */
                showFailPopup(msg);
            }
        });
    }
}
