/*
 * Runs the appointment booking step where the customer picks a date and time and submits the
 * request. Intent extras seed the dealer, visitor, vehicle and pick-up fields, and the dealer's
 * default working hours. After the first layout pass, and again on every month change, the
 * dealer's holidays and working hours are fetched to mark the calendar. Tapping a date opens a
 * time dialog bounded by the current working hours, and picking a time fills mSelDate and
 * mSelTime. OK then shows a confirmation dialog whose Yes button posts the booking and, on
 * success, returns RESULT_OK to the appointment list.
 */
package com.tormefen.global.mykia.service.customer.view.Appointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_APPOINTMENT_HOLIDAY;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_APPOINTMENT_WORKTIME;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.Dialog.CommonAlertDlg;
import com.tormefen.global.mykia.service.customer.Common.Dialog.DialogSelectTime;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.CalendarUtils;
import com.tormefen.global.mykia.service.customer.Common.widgets.calendar.KsaCalendarView;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Booking fields are plain strings copied from the intent; mSelDate and mSelTime are the only ones
 * the user changes here.
 */
public class AppointmentSelectDateActivity extends BaseNavigationActivity {
    private final static String TAG = AppointmentSelectDateActivity.class.getSimpleName();

    String mModelSeq;
    String mUserName;
    String mUserPhoneNum;
    String mUserVINNum;
    String mAppointType;

    String mDealerSeq;
    String mDistributorSeq;
    String mDealerName;
    String mDealerTel;
    String mDealerAdderss;
    /**
     * Working hours as "HHmm" strings passed to DialogSelectTime; they start from the intent or
     * the defaults in initData and are replaced by each successful schedule fetch.
     */
    String workingFromTime;
    String workingToTime;
    KsaCalendarView calendarView;
    /**
     * OK does nothing until mSelDate is set, and mSelDate is only set once a time is picked, so
     * the confirmation never opens with half a selection.
     */
    View.OnClickListener mOnclickListenerOk = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(mSelDate)) {
                showConfirmPopup();
            }
        }
    };
    String mAppointmentSeq;
    String mAppointmentDealer;

    String mAppointmentvisitor;
    String mComments;

    String mAppointmentSetSeq;
    String mPickUpType;
    /**
     * Booking day as "yyyyMMdd"; it stays null until the first time is chosen, and it is re-marked
     * on the calendar whenever month data reloads.
     */
    String mSelDate;
    String mSelTime;
    String mPickAddress;
    String mDropAddress;
    String mOfficePhone;
    TextView tvSelDateTime;
    String mKtsaVisitor;

    /**
     * The one time dialog currently held, kept so a second tap on a date cannot open another while
     * it is showing.
     */
    private DialogSelectTime dlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_select_date);

        initCtrls();

        // initData runs after the listeners are attached, but the first schedule fetch waits for
        // onGlobalLayout, by which time mDealerSeq has been read from the intent.
        initData(getIntent());
    }

    void initCtrls() {
        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);
        topbarView.setTitle(KSALanguagePack.getString("itm.appointmentHead"));

        BottombarView bottombarView = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);

        setLangugePackText(findViewById(R.id.textView30), "item.selectDate");
        setLangugePackText(findViewById(R.id.textView33), "item.reservationDate");

        tvSelDateTime = findViewById(R.id.tvSelDateTime);
        calendarView = findViewById(R.id.calendarView);
        calendarView.setOnCalendarListener(new KsaCalendarView.OnCalendarListener() {
            @Override
            public void onChangedMonth(Calendar cal) {
                Log.d(TAG, "onChangedMonth : " + CalendarUtils.dateToString("yyyyMMdd HH:mm:ss", cal.getTime()));
                // Moving to the last day of the month keeps the same month, so the request key is
                // always the six-digit "yyyyMM" of the month now shown.
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                String month = CalendarUtils.dateToString("yyyyMM", cal.getTime());
                getAppointmentSchedules(month);
            }

            @Override
            public void onSelectedDate(Date date, String yyyymmdd, String extra) {
                showDialogSelectTime(date);
            }
        });

        // Loads the current month once the calendar has been laid out; the listener removes itself
        // so later layout passes do not start more requests.
        calendarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Calendar cal = CalendarUtils.todayCalendar();
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                String month = CalendarUtils.dateToString("yyyyMM", cal.getTime());
                getAppointmentSchedules(month);

                // unregister
                ViewTreeObserver obs = calendarView.getViewTreeObserver();
                // removeOnGlobalLayoutListener exists only from API 16; older versions need the
                // older method name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });

        Button btnOk = findViewById(R.id.btnOk);
        setLangugePackText(btnOk, "btn.appointmentOK");
        btnOk.setOnClickListener(mOnclickListenerOk);
    }

    void initData(Intent intent) {
        workingFromTime = getStringExtraCheckNull("DealerWorkFromTime");
        // Without intent values the time dialog falls back to "0900" to "1800" until the server
        // returns real hours.
        if (TextUtils.isEmpty(workingFromTime)) {
            workingFromTime = "0900";
        }
        workingToTime = getStringExtraCheckNull("DealerWorkToTime");
        if (TextUtils.isEmpty(workingToTime)) {
            workingToTime = "1800";
        }

        mModelSeq = getStringExtraCheckNull("ModelSeq");
        // Only mDealerSeq is sent in requests.
        mAppointmentDealer = getStringExtraCheckNull("AppointmentDealer");

        mUserName = getStringExtraCheckNull("AppointmentVisitor");
        mKtsaVisitor = getStringExtraCheckNull("ktsaVisitor");
        mUserPhoneNum = getStringExtraCheckNull("PhoneNumber");
        mUserVINNum = getStringExtraCheckNull("VINNumber");

        mAppointType = getStringExtraCheckNull("AppointmentType");

        mDealerName = getStringExtraCheckNull("DealerName");
        mDealerAdderss = getStringExtraCheckNull("DealerAddress");
        mDealerTel = getStringExtraCheckNull("DealerTel");
        mDealerSeq = getStringExtraCheckNull("DealerSeq");
        mDistributorSeq = getStringExtraCheckNull("distributorSeq");

        mAppointmentvisitor = getStringExtraCheckNull("AppointmentVisitor");
        mAppointmentSetSeq = getStringExtraCheckNull("AppointmentSetSeq");
        mAppointmentSeq = getStringExtraCheckNull("AppointmentSeq");
        mComments = getStringExtraCheckNull("Comments");

        mPickUpType = getStringExtraCheckNull("pickupType");
        mPickAddress = getStringExtraCheckNull("pickAddress");
        mDropAddress = getStringExtraCheckNull("dropAddress");
        mOfficePhone = getStringExtraCheckNull("officePhone");
    }

    /**
     * Shows a progress dialog and asks the server for the dealer's holidays in one month; every
     * result path hides that dialog again.
     */
    private void getAppointmentSchedules(String yyyymm) {
        showProgressDlg();
        retrofitClient.create()
                .getAppointmentHolidays(userPreference.getUserAccessToken(), mDealerSeq, yyyymm)
                .enqueue(new RetrofitCallback<APIS_RESULT<AS_APPOINTMENT_HOLIDAY, AS_APPOINTMENT_WORKTIME>>(this) {
                    @Override
                    protected void onSuccess(APIS_RESULT<AS_APPOINTMENT_HOLIDAY, AS_APPOINTMENT_WORKTIME> result) {
                        hideProgressDlg();

                        AS_APPOINTMENT_WORKTIME worktime = result.getPAGE_DATA();
                        // Server hours replace whatever the intent supplied, so dates tapped after
                        // this fetch use the dealer's reported hours.
                        workingFromTime = worktime.getWorkStartTime();
                        workingToTime = worktime.getWorkEndTime();

                        List<AS_APPOINTMENT_HOLIDAY> holidays = result.getLIST_DATA();
                        updateCalendar(holidays);
                    }

                    @Override
                    protected void onFail(String code, String message) {
                        hideProgressDlg();
                        showFailPopup(message);
                    }
                });
    }

    private void updateCalendar(List<AS_APPOINTMENT_HOLIDAY> items) {
        // A null holiday list leaves the calendar exactly as it was.
        if (items == null) {
            return;
        }
        HashMap<String, AppointmentScheduleItem> mapHolidays = new HashMap<>();
        HashMap<String, AppointmentScheduleItem> mapUnavailable = new HashMap<>();
        HashMap<Integer, AppointmentScheduleItem> mapDisableWeekday = new HashMap<>();
        // Each holiday becomes one map entry keyed by its date string, so a repeated date leaves
        // one entry; the unavailable and weekday maps are sent empty.
        for (AS_APPOINTMENT_HOLIDAY item : items) {
            AppointmentScheduleItem holiday = new AppointmentScheduleItem();
            holiday.setHoliday(true);
            mapHolidays.put(item.getHldayDate(), holiday);
        }

        Calendar start = CalendarUtils.todayCalendar();
        // The start day passed to the calendar is two days after today.
        start.add(Calendar.DAY_OF_MONTH, 2);
        Date startDay = start.getTime();
        Log.d(TAG, "startBookingDay : " + startDay.toString());
        Date selDay = null;
        // A time already chosen is passed back in so reloading a month does not drop its marker.
        if (mSelDate != null) {
            selDay = CalendarUtils.patternToDate("yyyyMMdd", mSelDate);
        }
        calendarView.setAppointmentScheduleItems(mapHolidays, mapDisableWeekday, mapUnavailable, selDay, startDay);
    }

    void showDialogSelectTime(Date date) {
        // Returns while a time dialog is still showing; a dialog that was dismissed is replaced by
        // a new one.
        if (dlg != null) {
            if (dlg.isShowing()) {
                return;
            }
        }
        dlg = new DialogSelectTime(this, workingFromTime, workingToTime, new DialogSelectTime.OnSelectedTimeListener() {
            @Override
            public void OnSelectedTime(String time) {
                // Time and date are stored together only here, in the time callback, so tapping a
                // date and cancelling does not change the booking.
                mSelTime = time;
                mSelDate = CalendarUtils.dateToString("yyyyMMdd", date);
                // Joins the stored day and "HHmm" time, for example "0930", and shows it as
                // "dd.MMM.yyyy 09:30" with English month names; if parsing fails the label keeps
                // its previous text.
                try {
                    SimpleDateFormat f1 = new SimpleDateFormat("yyyyMMdd HHmm");
                    Date datetime = f1.parse(String.format("%s %s", mSelDate, mSelTime));
                    SimpleDateFormat f2 = new SimpleDateFormat("dd.MMM.yyyy HH:mm", Locale.ENGLISH);
                    tvSelDateTime.setText(f2.format(datetime));
                } catch (Exception e) {
                }
            }

            @Override
            public void OnCanceledTime() {
                // Gives the calendar both the date that was tapped and the last committed date, or
                // null if none has been chosen yet.
                Date selDay = null;
                if (mSelDate != null) {
                    selDay = CalendarUtils.patternToDate("yyyyMMdd", mSelDate);
                }
                calendarView.clearMarker(date, selDay);
            }
        });
        dlg.show();
    }

    private void showConfirmPopup() {
        // Concatenating mSelDate and mSelTime gives the "yyyyMMddHHmm" text
        // DialogAppointmentConfirm parses; Yes posts the booking, and Cancel leaves the selection
        // in place.
        new DialogAppointmentConfirm(this,
                getAppointmentTypeText(mAppointType),
                mAppointmentvisitor,
                mUserPhoneNum,
                mDealerName,
                mSelDate + mSelTime,
                v -> {
                    insertAppointment();
                },
                v -> {
                }).show();
    }

    private String getAppointmentTypeText(String appointmentType) {
        // Any code other than "FS" or "PS" is shown as repair running; the argument must not be
        // null.
        if (appointmentType.equals("FS")) {
            return getString(R.string.text_scheduled_maintenance);
        } else if (appointmentType.equals("PS")) {
            return getString(R.string.text_paid_service);
        }
        return getString(R.string.text_repair_running);
    }

    private void insertAppointment() {
        // Splits the four-digit "HHmm" time, so "0930" becomes hour "09" and minute "30".
        String hh = mSelTime.substring(0, 2);
        String mm = mSelTime.substring(2);
        HashMap<String, String> params = new HashMap<>();
        params.put("appointmentModelSeq", mModelSeq);
        params.put("appointmentPhone", mUserPhoneNum);
        params.put("appointmentVin", mUserVINNum);
        params.put("appointmentType", mAppointType);
        params.put("appointmentBookingDay", mSelDate);
        params.put("appointmentBookingHour", hh);
        params.put("appointmentBookingMinute", mm);
        params.put("dealerSeq", mDealerSeq);
        params.put("appointmentSeq", mAppointmentSeq);
        params.put("appointmentCustomerRequest", mComments);
        params.put("pickUpType", mPickUpType);
        params.put("pickUpAddress", mPickAddress);
        params.put("dropAddress", mDropAddress);
        params.put("officePhone", mOfficePhone);
        showProgressDlg();
        // The whole booking goes out in one request; only a success reply moves on to the
        // completion message.
        retrofitClient.create().addAppointmentSchedule(userPreference.getUserAccessToken(), params)
                .enqueue(new RetrofitCallback<APIS_RESULT<Object, Object>>(this) {
                    @Override
                    protected void onSuccess(APIS_RESULT<Object, Object> result) {
                        hideProgressDlg();
                        showCompletePopup();
                    }

                    @Override
                    protected void onFail(String code, String message) {
                        hideProgressDlg();
                        showFailPopup(message);
                    }
                });
    }

    private void showCompletePopup() {
        CommonAlertDlg dlg = new CommonAlertDlg(this, CommonAlertDlg.DLG_TYPE.ONE_BTN, KSALanguagePack.getString("msg.serviceAppointmentReqeusted"), new CommonAlertDlg.CommonAlertDlgListener() {
            @Override
            public void onOk() {
                Intent intent = new Intent();
                intent.putExtra("ChangedList", true);
                // Returns RESULT_OK with ChangedList set to true, addressed to
                // AppointmentActivity, once the user acknowledges the message.
                GotoActivityResult(AppointmentActivity.class, Activity.RESULT_OK, intent);
            }

            @Override
            public void onCancel() {
            }
        });
        dlg.show();
    }
}
