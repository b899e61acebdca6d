/*
 * Shows one appointment's details, read entirely from the string extras of the launching intent as
 * the list screen fills them. onCreate must call initCtrls before initData, because initCtrls
 * looks up the value views that initData writes into. initCtrls also shows or hides the pickup and
 * drop rows according to the pickup_type extra. Labels come from the language pack, and three
 * known appointment type codes are replaced by localized resource strings.
 */
package com.tormefen.global.mykia.service.customer.view.Appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.AccidentAssist.RoadsideAssistActivity;

public class AppointmentDetailActivity extends BaseNavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_detail);
        initCtrls();
        initData(getIntent());
    }

    void initCtrls(){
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
                startActivity(new Intent(AppointmentDetailActivity.this, RoadsideAssistActivity.class));
            }
        });
        topbarView.setTitle(KSALanguagePack.getString("itm.appointmentHead"));

        BottombarView bottombarView = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);

        TextView tv =  findViewById(R.id.textView27);
        setLangugePackText(tv, "item.appointment.visitor");

        tv =  findViewById(R.id.textView28);
        setLangugePackText(tv, "itm.appointmentPhone");

        tv =  findViewById(R.id.textView31);
        setLangugePackText(tv, "itm.appointmentVin");

        tv =  findViewById(R.id.textView32);
        setLangugePackText(tv, "itm.appointmentModel");

        tv =  findViewById(R.id.textView34);
        setLangugePackText(tv, "itm.appointmentType");

        tv =  findViewById(R.id.textView38);
        setLangugePackText(tv, "itm.appointmentRequestDate");

        tv =  findViewById(R.id.textView40);
        setLangugePackText(tv, "itm.appointmentDate");

        tv =  findViewById(R.id.textView46);
        setLangugePackText(tv, "itm.appointmentDealer");

        tv =  findViewById(R.id.textView49);
        setLangugePackText(tv, "item.evhc.note");

        // Value views are kept in fields for initData; the label views above are filled once and
        // not kept.
        tvVisitor = (TextView) findViewById(R.id.tvVisitor);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvVIN = (TextView) findViewById(R.id.tvVIN);
        tvModel = (TextView) findViewById(R.id.tvModel);
        tvAppointmentType = (TextView) findViewById(R.id.tvAppointmentType);
        tvRequestDate = (TextView) findViewById(R.id.tvRequestDate);
        tvAppointmentDate = (TextView) findViewById(R.id.tvAppointmentDate);
        tvDealer = (TextView) findViewById(R.id.tvDealer);
        tvNote = (TextView) findViewById(R.id.tvNote);

        tvPickAddress = findViewById(R.id.tvPickAddress);
        tvDropAddress = findViewById(R.id.tvDropAddress);

        Button btnClose = (Button)findViewById(R.id.btnClose);
        btnClose.setOnClickListener((v)-> finish());
        setLangugePackText(btnClose, "m.dtc.close");

        // Row visibility depends only on the intent, so it can run before initData fills in the
        // text.
        setPickAndDropVisibility();
    }

    void initData(Intent intent){
        // A missing extra leaves that view's layout text in place instead of clearing it.
        setTextIntent(intent, tvVisitor, "visitor");
        setTextIntent(intent, tvPhone, "phone");
        setTextIntent(intent, tvVIN, "vin");
        setTextIntent(intent, tvModel, "model");
        setTextIntent(intent, tvAppointmentType, "apptype");
        setTextIntent(intent, tvRequestDate, "reqdate");
        setTextIntent(intent, tvAppointmentDate, "appdate");
        setTextIntent(intent, tvDealer, "dealer");
        setTextIntent(intent, tvNote, "note");

        // Reads getIntent() rather than the intent parameter; called from onCreate, they are the
        // same object.
        final String apptype = getIntent().getStringExtra("apptype");


        // Codes PS, FS and RR replace the raw code set above with a resource string. Any other
        // code stays as sent, so "XY" shows "XY".
        if ("PS".equals(apptype)){
            tvAppointmentType.setText(getString(R.string.text_paid_service));
        }
        else if ("FS".equals(apptype)){
            tvAppointmentType.setText(getString(R.string.text_scheduled_maintenance));
        }
        else if ("RR".equals(apptype)){
            tvAppointmentType.setText(getString(R.string.text_repair_running));
        }

        // The pickup row shows time and address on two lines. A missing extra would print "null"
        // after the prefix, which the list screen avoids by sending empty strings.
        String time = "Date : " + getIntent().getStringExtra("pickup_time");
        String pickAddress = "Address : " + getIntent().getStringExtra("pick_address");

        tvPickAddress.setText(time + "\n" + pickAddress);

        String dropAddress = "Address : " + getIntent().getStringExtra("drop_address");
        tvDropAddress.setText(dropAddress);
    }

    /**
     * Skips null so the layout's default text survives; an empty string still overwrites it.
     */
    void setTextIntent(Intent intent, TextView tv, String strKey){
        String strValue = intent.getStringExtra(strKey);
        if (strValue == null) return;
        tv.setText(strValue);
    }

    /**
     * NONE hides both rows, and PICK or DROP shows only its own row. Any other value returned by
     * get shows both rows.
     */
    private void setPickAndDropVisibility() {
        TableRow tb_pick = (TableRow)findViewById(R.id.row_pick);
        TableRow tb_drop = (TableRow)findViewById(R.id.row_drop);

        PickAndDropType pickAndDropType = PickAndDropType.get(getIntent().getStringExtra("pickup_type"));

        if (pickAndDropType == PickAndDropType.NONE) {
            tb_pick.setVisibility(View.GONE);
            tb_drop.setVisibility(View.GONE);
        } else if (pickAndDropType == PickAndDropType.PICK) {
            tb_pick.setVisibility(View.VISIBLE);
            tb_drop.setVisibility(View.GONE);
        } else if (pickAndDropType == PickAndDropType.DROP) {
            tb_pick.setVisibility(View.GONE);
            tb_drop.setVisibility(View.VISIBLE);
        } else {
            tb_pick.setVisibility(View.VISIBLE);
            tb_drop.setVisibility(View.VISIBLE);
        }
    }


    TextView tvVisitor;
    TextView tvPhone;
    TextView tvVIN;
    TextView tvModel;
    TextView tvAppointmentType;
    TextView tvRequestDate;
    TextView tvAppointmentDate;
    TextView tvDealer;
    TextView tvNote;
    TextView tvPickAddress;
    TextView tvDropAddress;
}
