/*
 * Shows the connection details of the vehicle's connectivity module on three cards (Bluetooth,
 * module and firmware), each built from the same included layout with an icon, title, status and
 * text. onCreate inflates the screen, wires the top and bottom bars, sets localized labels and
 * then calls initData. initData reads the serial number, VIN, firmware version and Bluetooth state
 * from userPreference, globalValues and VersionUtils. Tapping the module-connection row opens the
 * configuration screen and closes this one. The two overridden module callbacks keep their base
 * behaviour and only add logging.
 */
package com.tormefen.global.mykia.service.customer.view.Configuration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.VersionUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.AccidentAssist.RoadsideAssistActivity;

/**
 * Acts as its own click listener, and onClick reacts only to the module-connection row.
 */
public class MyConnectivityActivity extends BaseNavigationActivity implements View.OnClickListener{

    private TopbarView mTopbarView;
    private BottombarView mBottombarView;

    private LinearLayout llModuleConnection;

    /**
     * Section headings for the module-connection and module-diagnosis blocks.
     */
    private TextView tvText1;
    private TextView tvText2;

    /**
     * The title, status and text triplets belong to the cards in order: suffix 1 is Bluetooth, 2
     * is the module and 3 is the firmware.
     */
    private TextView tvTitle1;
    private TextView tvStatus1;
    private TextView tvIcText1;

    private TextView tvTitle2;
    private TextView tvStatus2;
    private TextView tvIcText2;

    private TextView tvTitle3;
    private TextView tvStatus3;
    private TextView tvIcText3;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_connectivity);

        context = this;

        // initTopbar must run before the title is set further down, because it is what assigns
        // mTopbarView.
        initTopbar();
        initBottomMenu();

        llModuleConnection = findViewById(R.id.llModuleConnection);
        llModuleConnection.setOnClickListener(this);

        // All cards reuse the same child ids, so each lookup runs inside its card view to get that
        // card's own widgets rather than the first match in the activity.
        View icBt = findViewById(R.id.icBt);
        ((ImageView)icBt.findViewById(R.id.ivIcon)).setImageResource(R.drawable.bluetooth_icon);
        tvTitle1 = icBt.findViewById(R.id.tvTitle);
        tvStatus1 = icBt.findViewById(R.id.tvStatus);
        tvIcText1 = icBt.findViewById(R.id.tvText);
        // The dash is a placeholder until initData writes the real status.
        tvStatus1.setText("-");

        View icModule = findViewById(R.id.icModule);
        ((ImageView)icModule.findViewById(R.id.ivIcon)).setImageResource(R.drawable.module);
        tvTitle2 = icModule.findViewById(R.id.tvTitle);
        tvStatus2 = icModule.findViewById(R.id.tvStatus);
        tvIcText2 = icModule.findViewById(R.id.tvText);
        tvStatus2.setText("-");


        View icFirmware = findViewById(R.id.icFirmware);
        ((ImageView)icFirmware.findViewById(R.id.ivIcon)).setImageResource(R.drawable.firmware);
        tvTitle3 = icFirmware.findViewById(R.id.tvTitle);
        tvStatus3 = icFirmware.findViewById(R.id.tvStatus);
        tvIcText3 = icFirmware.findViewById(R.id.tvText);

        tvStatus3.setText("-");

        tvText1 = findViewById(R.id.tvText1);
        tvText2 = findViewById(R.id.tvText2);

        mTopbarView.setTitle(KSALanguagePack.getString("itm.myConnectivity"));

        tvText1.setText(KSALanguagePack.getString("m.connectivity.moduleConnection"));
        tvText2.setText(KSALanguagePack.getString("m.connectivity.moduleDiagnosis"));

        tvTitle1.setText(KSALanguagePack.getString("m.connectivity.bluetooth"));
        tvTitle2.setText(KSALanguagePack.getString("itm_appointmentVehicle"));
        tvTitle3.setText(KSALanguagePack.getString("m.connectivity.fireware"));

        // Runs last because it writes into the card views found above.
        initData();
    }

    void initTopbar()
    {
        mTopbarView = findViewById(R.id.topbarView);
        mTopbarView.setOnClickListenerSideMenu(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The side-menu button on this screen closes it rather than opening a menu.
                finish();
            }
        });
        mTopbarView.setOnClickListenerRSA(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyConnectivityActivity.this, RoadsideAssistActivity.class);
                startActivity(intent);
            }
        });
    }

    void initBottomMenu()
    {
        mBottombarView = findViewById(R.id.bottombarView);

        mBottombarView.setParentActivity(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.llModuleConnection)
        {
            // finish follows the navigation so this screen does not stay on the back stack.
            gotoModule(this, GOTOSCREEN.CONFIG);
            finish();
        }
    }

    private void initData() {
        String vciserialno = userPreference.getVhcLoginInfo().vciserialno;
        // An empty serial shows a dash on the second line; a serial of A1 would show Serial
        // Number, a line break, then A1.
        if (ObjectUtils.isEmpty(vciserialno)) {
            tvIcText1.setText(String.format("Serial Number\n-"));
        }else{
            tvIcText1.setText(String.format("Serial Number\n%s", vciserialno));
        }

        // Chooses connect or disconnect text from the Bluetooth flag at the moment the screen is
        // built; it is not refreshed later here.
        if (globalValues.getBluetoothStatus()) {
            tvStatus1.setText(getString(R.string.text_connect));
        }
        else {
            tvStatus1.setText(getString(R.string.text_disconnect));
        }

        String vin = globalValues.getUserVin();
        if (ObjectUtils.isEmpty(vin)) {
            tvIcText2.setText(String.format("VIN\n-"));
        }else{
            tvIcText2.setText(String.format("VIN\n%s", vin));
        }

        // The module card reads the same Bluetooth flag, so the module and Bluetooth cards always
        // show the same status.
        if (globalValues.getBluetoothStatus()) {
            tvStatus2.setText(getString(R.string.text_connect));
        }
        else {
            tvStatus2.setText(getString(R.string.text_disconnect));
        }

        String firmwareVersion = VersionUtils.checkFirmwareVersion();

        // An empty or missing version falls back to a dash, giving Version followed by a dash on
        // the next line.
        if(ObjectUtils.isEmpty(firmwareVersion))
            firmwareVersion = "-";

        tvIcText3.setText(String.format("Version\n%s",firmwareVersion));

        // The firmware card's status slot holds the localized current-version label rather than a
        // connection state.
        tvStatus3.setText(String.format("%s", KSALanguagePack.getString("m.setting.currentVersion")));
    }

    /**
     * Keeps the base handling of the module-check result, then logs the value under the DKLog tag.
     */
    @Override
    protected void onSendBTModuleCheck(String val) {
        super.onSendBTModuleCheck(val);

        Log.d("DKLog", "[MyConnectivity] BT ModuleCheck = " + val);
    }

    @Override
    protected void onSendRecoveryVersionCheck(String val) {
        // Same pattern for the recovery version result: base handling first, then a log line.
        super.onSendRecoveryVersionCheck(val);

        Log.d("DKLog", "[MyConnectivity] Recovery versionCheck = " + val);
    }
}
