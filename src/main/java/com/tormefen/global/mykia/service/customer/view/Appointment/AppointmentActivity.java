/*
 * Shows the signed-in user's appointments as a paged list and lets them open details, cancel a
 * booking, start a new booking or call the dealer. onCreate builds the views and fetches page 1.
 * requestAppointmentList appends each returned page to the adapter and shows the more button while
 * currentPageNo is below lastPageNo. Tapping a row's more control stores that row's sequence
 * numbers, dealer and position in the mtemp fields. The action sheet, the cancel dialog and
 * deleteReservationStatus then read those fields in that order. A successful delete, or a booking
 * screen that reports ChangedList, calls reloadListView to clear the list and start again from
 * page 1.
 */
package com.tormefen.global.mykia.service.customer.view.Appointment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_APPOINTMENT_INFO;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_PAGE_DATA;
import com.tormefen.global.mykia.service.customer.Adapters.AppointmentListAdapter;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.BoxNoResult;
import com.tormefen.global.mykia.service.customer.Common.Dialog.ActionSheetDialog;
import com.tormefen.global.mykia.service.customer.Common.Dialog.CommonAlertDlg;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.KSALocationManager;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.CalendarUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;
import com.tormefen.global.mykia.service.customer.view.AccidentAssist.RoadsideAssistActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class AppointmentActivity extends BaseNavigationActivity implements View.OnClickListener {

    /**
     * Request code that ties the booking screen's result back to onActivityResult; results for any
     * other request code are ignored there.
     */
    private static final int CODE_ACTIVITY_APPOINTMENT_MOBILE = 2500;

    BoxNoResult mboxNoResult;
    private AppointmentListAdapter mAdapter;
    private ImageButton btnMore;
    /**
     * Next page to request, starting at 1. It is advanced when the reply arrives, so a page that
     * failed is requested again.
     */
    int mPageNum = 1;
    private String tellNum;
    /**
     * Action sheet entries: onCreate puts "Delete" under key 1, and photoActionSheetListener opens
     * the cancel popup when pos is 1.
     */
    private LinkedHashMap<Integer, String> dlgMap = new LinkedHashMap<>();
    /**
     * Sequence, set sequence and dealer of the row whose more control was tapped last.
     * clickMoreButton copies them and deleteReservationStatus sends them; they stay set after the
     * request.
     */
    String mtempAppointmentSeq;
    String mtempAppointmentSetSeq;
    String mtempAppointmentDealer;
    /**
     * Items from the most recent successful page, which have already been appended to the adapter.
     */
    List<AS_APPOINTMENT_INFO> mtempList;
    /**
     * Adapter position of the row picked for cancelling. showDeletePopup looks the item up again
     * by this position, so the position refers to whatever the adapter holds at that moment.
     */
    int mtempPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        KSALocationManager.getInstance(this).start();
        dlgMap.put(1, "Delete");
        initCtrl();

        // Loads the first page right away, because mPageNum starts at 1.
        requestAppointmentList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the list as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case CODE_ACTIVITY_APPOINTMENT_MOBILE:
                // Reloads only when the booking screen reports that the list changed; a missing
                // extra counts as false.
                if(data.getBooleanExtra("ChangedList", false)){
                    reloadListView();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Fetches the page in mPageNum, and the adapter appends it below the rows already
            // shown.
            case R.id.btnMore:
                requestAppointmentList();
                break;
            case R.id.btnMobileApointment:
                moveMobileActivity();
                break;
            case R.id.btnRservationCenter:
                showCallPopup();
                break;
        }
    }

    private void showCallPopup() {
        // Dealer phone number from the stored dealer login info. When it is null, an empty number
        // is dialled and the prompt uses the "phone.callcenter" message instead of
        // "item.callCenter".
        tellNum = userPreference.getDealerLoginInfo().distributorDealerTel;
        String msg;
        if (tellNum == null) {
            tellNum = "";
            msg = KSALanguagePack.getString("phone.callcenter");
        } else {
            msg = KSALanguagePack.getString("item.callCenter");
        }
        new CommonAlertDlg(this, CommonAlertDlg.DLG_TYPE.DEF_BTN, msg, new CommonAlertDlg.CommonAlertDlgListener() {
            @Override
            public void onOk() {
                try {
                    // Opens the dialer with the number filled in rather than calling directly. For
                    // example, tellNum "123" becomes "tel:123", and an empty number becomes
                    // "tel:".
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s", tellNum)));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Wires the top and bottom bars and the three buttons to this activity's onClick. It also
     * attaches a new adapter whose row callbacks lead to the detail screen or to the action sheet.
     */
    private void initCtrl() {
        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setOnClickListenerBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topbarView.setOnClickListenerRSA(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AppointmentActivity.this, RoadsideAssistActivity.class));
            }
        });

        topbarView.setTitle(KSALanguagePack.getString("itm.appointmentHead"));

        BottombarView bottombarView = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);

        TextView title = findViewById(R.id.textView23);
        setLangugePackText(title, "item.reservationStatus");

        mboxNoResult = findViewById(R.id.boxNoResult);

        Button btnCover = findViewById(R.id.btnRservationCenter);
        btnCover.setOnClickListener(this);
        setLangugePackText(btnCover, "btn_call_dealer");

        Button btnMobileApo = findViewById(R.id.btnMobileApointment);
        btnMobileApo.setOnClickListener(this);
        setLangugePackText(btnMobileApo, "btn_appointment_booking");

        btnMore = findViewById(R.id.btnMore);
        btnMore.setOnClickListener(this);

        mAdapter = new AppointmentListAdapter();
        mAdapter.setOnAppointmentListListener(new AppointmentListAdapter.OnAppointmentListListener() {
            @Override
            public void onItemSelected(int position) {
                selectAppointmentListItem(position);
            }

            @Override
            public void onClickedMore(int position) {
                clickMoreButton(position);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.listView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    private void moveMobileActivity() {
        Intent intent = new Intent(this, AppointmentMobileActivity.class);
        // IsEdit is passed as false. startActivityForResult lets onActivityResult reload the list
        // when the booking screen returns ChangedList.
        intent.putExtra("IsEdit", false);
        startActivityForResult(intent, CODE_ACTIVITY_APPOINTMENT_MOBILE);
    }

    /**
     * Builds the detail screen's extras from the tapped row and reformats both dates from
     * "yyyy.MM.dd HH:mm" to "dd.MMM.yyyy HH:mm".
     */
    private void selectAppointmentListItem(int position) {

        AS_APPOINTMENT_INFO info = mAdapter.getItem(position);

        // A fixed US English locale keeps the short month names the same whatever the device
        // language is.
        Locale locale = new Locale("en", "US");

        // Joins day, hour and minute with a space and a colon so the string has the "yyyy.MM.dd
        // HH:mm" shape the converter parses.
        String appDate = String.format("%s %s:%s", info.appointmentBookingDay, info.appointmentBookingHour, info.appointmentBookingMinute);
        String createStr = CalendarUtils.convertPatternToPattern("yyyy.MM.dd HH:mm", "dd.MMM.yyyy HH:mm", appDate, locale);

        String regDate = CalendarUtils.convertPatternToPattern("yyyy.MM.dd HH:mm", "dd.MMM.yyyy HH:mm", info.appointmentReqDate, locale);

        Intent intent = new Intent(this, AppointmentDetailActivity.class);
        intent.putExtra("visitor", info.appointmentUserNm);
        intent.putExtra("phone", info.appointmentPhone);
        intent.putExtra("vin", info.appointmentVin);
        intent.putExtra("model", info.appointmentModelNm);
        intent.putExtra("apptype", info.appointmentType);
        intent.putExtra("reqdate", regDate);
        intent.putExtra("appdate", createStr);
        intent.putExtra("dealer", info.appointmentDealerNm);
        intent.putExtra("note", info.userAppointmentMemo);
        // Addresses and pickup time are sent as empty strings instead of null, so the detail
        // screen's "Address : " and "Date : " prefixes are never followed by the text "null".
        intent.putExtra("pick_address", TextUtils.isEmpty(info.pickUpAddress) ? "" : info.pickUpAddress);
        intent.putExtra("drop_address", TextUtils.isEmpty(info.dropAddress) ? "" : info.dropAddress);
        // Pickup type is passed raw; the detail screen turns it into PickAndDropType to decide
        // which rows to show.
        intent.putExtra("pickup_type", info.pickUpType);
        intent.putExtra("pickup_time", TextUtils.isEmpty(info.pickDtime) ? "" : info.pickDtime);
        startActivity(intent);

    }

    /**
     * Remembers the tapped row for the later delete request, because the action sheet and cancel
     * dialog callbacks carry no row data.
     */
    private void clickMoreButton(int position) {
        AS_APPOINTMENT_INFO info = mAdapter.getItem(position);
        mtempAppointmentSeq = info.appointmentSeq;
        mtempAppointmentSetSeq = info.appointmentSetSeq;
        mtempAppointmentDealer = info.appointmentDealer;
        mtempPosition = position;
        showActionSheetDialog();
    }

    private void showActionSheetDialog() {
        showActionDlg(photoActionSheetListener, dlgMap, 0);
    }

    /**
     * Any choice closes the sheet; only position 1 goes on to the cancel popup.
     */
    private ActionSheetDialog.ActionSheetDlgListener photoActionSheetListener = (view, itemId, pos)->{
        if (pos == 1) {
            showDeletePopup();
        }
        hideActionDlg();
    };

    private void showDeletePopup() {
        // Confirming calls deleteReservationStatus; the other listener does nothing, so dismissing
        // leaves the list unchanged.
        new DialogAppointmentCancel(this, mAdapter.getItem(mtempPosition), view -> deleteReservationStatus(), view -> {
        }).show();
    }

    private void deleteReservationStatus() {

        // Without an appointment sequence, no request is sent and no progress dialog appears. A
        // null set sequence is sent as an empty string.
        if (mtempAppointmentSeq != null && !mtempAppointmentSeq.isEmpty()) {
            if (mtempAppointmentSetSeq == null) {
                mtempAppointmentSetSeq = "";
            }

            showProgressDlg();

            Call<APIS_RESULT<Object, Object>> call = RetrofitClient.getInstance().create().deleteAppointment(userPreference.getUserAccessToken(),
                    mtempAppointmentSetSeq,
                    mtempAppointmentSeq, mtempAppointmentDealer);
            call.enqueue(new RetrofitCallback<APIS_RESULT<Object, Object>>(this) {
                @Override
                protected void onSuccess(APIS_RESULT<Object, Object> restData) {
                    // Reloads from page 1 so the removed row disappears and paging restarts.
                    reloadListView();
                    hideProgressDlg();
                }

                @Override
                protected void onFail(String failCode, String message) {
                    hideProgressDlg();
                }
            });
        }
    }

    void requestAppointmentList() {
        showProgressDlg();
        // Posts the current page. The counter advances only on success, so the next "more"
        // request retries a page that failed.
        Call<APIS_RESULT<AS_APPOINTMENT_INFO, AS_PAGE_DATA>> call = RetrofitClient.getInstance().create().getAppointmentList(userPreference.getUserAccessToken(), Integer.toString(mPageNum));
        call.enqueue(new RetrofitCallback<APIS_RESULT<AS_APPOINTMENT_INFO, AS_PAGE_DATA>>(this) {
            @Override
            protected void onSuccess(APIS_RESULT<AS_APPOINTMENT_INFO, AS_PAGE_DATA> restData) {
                mPageNum++;
                mtempList = restData.getLIST_DATA();
                AS_PAGE_DATA pageData = restData.getPAGE_DATA();

                // Appends rather than replaces, so earlier pages stay visible; reloadListView
                // clears the adapter first when a full refresh is needed.
                mAdapter.addList(mtempList);
                mAdapter.notifyDataSetChanged();

                // An empty adapter shows the no-result box and hides the more button. Otherwise
                // the more button stays visible while pages remain: currentPageNo 2 with
                // lastPageNo 3 keeps it, and 3 with 3 hides it.
                if (mAdapter.getItemCount() == 0) {
                    mboxNoResult.setVisibility(View.VISIBLE);
                    btnMore.setVisibility(View.GONE);
                } else {
                    mboxNoResult.setVisibility(View.GONE);
                    if (pageData.currentPageNo < pageData.lastPageNo)
                        btnMore.setVisibility(View.VISIBLE);
                    else
                        btnMore.setVisibility(View.GONE);
                }
                hideProgressDlg();
            }

            @Override
            protected void onFail(String failCode, String message) {
                // On failure the rows and mPageNum are left unchanged.
                hideProgressDlg();
            }
        });
    }

    /**
     * Clears the rows before resetting mPageNum and fetching, so page 1 is not appended below the
     * old rows.
     */
    void reloadListView(){
        mAdapter.clear();
        mPageNum = 1;
        requestAppointmentList();
    }
}
