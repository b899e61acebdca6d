/*
 * Links a vehicle to the connected Bluetooth module. It asks the module for its VIN, and if no VIN
 * arrives within ten seconds, or the VIN is empty, it shows a field for typing one in. A VIN, read
 * or typed, is checked with the server over Retrofit. On success, msgHandler drives a chain of
 * Volley steps in which each reply posts the next message: full vehicle info, system config files,
 * the update check, the file downloads, then a Bluetooth reconnect. The failure branches of these
 * steps post REQ_FAIL and show a dialog leading to gotoModule. The move to the screen chosen by
 * gotoscreen happens in gotoNewJoinActivity, which onSendDriveInfo reaches once the module reports
 * a positive trip odometer, subject to the cancel and waitMode flags.
 */
package com.tormefen.global.mykia.service.customer.view.ConnectModule;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.modulelib.common.manager.AppInformationManager;
import com.ixrotec.modulelib.model.updateif.UpdateFileModel;
import com.ixrotec.modulelib.model.updateif.UpdateIfModel;
import com.ixrotec.modulelib.model.vehicleinfo.VehicleInfoResponse;
import com.ixrotec.modulelib.network.SettingNetwork;
import com.ixrotec.modulelib.volley.app.MyVolley;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_VIN_CHECK;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.Dialog.CommonAlertDlg;
import com.tormefen.global.mykia.service.customer.Common.Dialog.ModuleProgressDialog;
import com.tormefen.global.mykia.service.customer.Common.Dialog.SimpleAlertDlg;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ValidationChecker;
import com.tormefen.global.mykia.service.customer.Common.widgets.EditTextWithClearBtn;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.UpdateViewInfo;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;
import com.tormefen.global.mykia.service.customer.view.Configuration.ConfigurationActivity;
import com.tormefen.global.mykia.service.customer.view.Configuration.MyCarActivity;
import com.tormefen.global.mykia.service.customer.view.Login.LoginActivity;
import com.tormefen.global.mykia.service.customer.view.Login.NewJoinActivity;
import com.orhanobut.logger.Logger;

import java.util.List;

import retrofit2.Call;

public class ModuleConnectActivity extends BaseNavigationActivity {

    /**
     * Message what codes for msgHandler. Each starts the step it names, and REQ_FAIL resets the
     * controls after a failed step.
     */
    private final int REQ_MODULE_CHECKING = 9001;
    private final int REQ_DOWN_CONFIG_FILES = 9002;
    private final int REQ_UPDATE_SYS_FILES = 9003;
    private final int REQ_DOWN_SYS_FILES = 9004;
    private final int REQ_FW_DB_UPLOAD = 9005;
    private final int BT_RECONNECT = 9006;
    private final int REQ_FAIL = -9999;
    private Context context;
    /**
     * True for one second after checkingVINNumber starts a request, so repeated taps or reads
     * within that second send no second check.
     */
    private boolean isProcessing = false;
    /**
     * Set by the progress dialog's close button and consumed by gotoNewJoinActivity, which then
     * skips one navigation and clears it. The empty config branch also clears it.
     */
    private boolean cancel = false;
    /**
     * True between onActionPopupRecoveryUpdate and onSendRecoveryUpdate. While it is set,
     * gotoNewJoinActivity returns without navigating.
     */
    private boolean waitMode = false;
    /**
     * Latched true by the first drive info with a positive trip odometer and never cleared here,
     * so onSendDriveInfo acts only once per activity instance.
     */
    private boolean singleMoving = false;
    /**
     * Set false when a module read starts and true once a VIN is sent to checking or accepted by
     * the server.
     */
    private boolean checkVin = false;

    private TextView tvProcess;

    /**
     * Result of the update check, kept so the REQ_DOWN_SYS_FILES message can pass it to
     * requestDownloadSystemFile.
     */
    private UpdateIfModel updateIfModel;

    private EditTextWithClearBtn etVINNumber;
    private TextView tvFail2;
    private Button btnNext;

    LinearLayout mlayoutSearching;
    LinearLayout mlayoutFail;

    ImageView mImageView;

    /**
     * Chooses which panel setLayout shows. onBackPressed also reads it to send the user to login
     * from the FAIL panel.
     */
    LAYOUT_TYPE mLayoutType;

    enum LAYOUT_TYPE {
        SEARCHING,
        FAIL,
    }

    // Stops waiting for the module after 10 seconds and offers the manual VIN entry
    CountDownTimer countDownTimer = new CountDownTimer(10*1000, 1*1000) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        // Runs only if nothing cancelled the timer first: a VIN reply, REQ_FAIL, the close button
        // or onDestroy. It switches to the FAIL panel, which holds the VIN field and the Next
        // button.
        @Override
        public void onFinish() {
            hideAllProgressDlg();
            mLayoutType = LAYOUT_TYPE.FAIL;
            setLayout();
        }
    };

    /**
     * Built with the no-argument constructor during field setup, so it is bound to the looper of
     * the thread creating the activity. Each step runs there, and the network callbacks hand off
     * to it by sending the next step's code.
     */
    Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes in after the screen is gone starts no step.
            if (isDestroyed()) return;

            switch (msg.what) {
                case REQ_MODULE_CHECKING:
                    Logger.d("[REQ_MODULE_CHECKING] 1");
                    // The VIN comes from globalValues, which checkingVINNumber sets just before
                    // sending this message.
                    requestDownloadFullVehicleInfo(globalValues.getVINInfo().vin);
                    break;
                case REQ_DOWN_CONFIG_FILES:
                    Logger.d("[REQ_DOWN_CONFIG_FILES] 1");
                    setTextModuleProgressDialog(getString(R.string.text_down_config_files));
                    // The VIN is handed to AppInformationManager first, because the config
                    // download that follows takes no VIN of its own.
                    AppInformationManager.getInstance().setVinNumber(globalValues.getVINInfo().vin);
                    requestDownloadSystemConfig();
                    break;
                case REQ_UPDATE_SYS_FILES:
                    setTextModuleProgressDialog(getString(R.string.text_update_system_files));
                    requestCheckUpdateSystemFile();
                    break;
                case REQ_DOWN_SYS_FILES:
                    setTextModuleProgressDialog(getString(R.string.text_down_system_files));
                    requestDownloadSystemFile(updateIfModel);
                    // The controls are re-enabled as soon as the downloads are started, not when
                    // they finish.
                    btnNext.setEnabled(true);
                    etVINNumber.setEnabled(true);
                    break;
                case REQ_FW_DB_UPLOAD:
                    // Marks the app as set up and records the connection history, then posts
                    // BT_RECONNECT so the reconnect runs on a later pass of the looper.
                    AppInformationManager.getInstance().setAppSetting(true);
                    modulePreference.setConnectionHistory(true);
                    showModuleProgressDlg(context, null);
                    setTextModuleProgressDialog(getString(R.string.text_fw_db_uploading));
                    msgHandler.sendEmptyMessage(BT_RECONNECT);
                    break;
                case BT_RECONNECT: {
                    BluetoothDevice device = globalValues.getConnectedBluetoothDevice();
                    // Without a connected device the chain stops here and nothing is reported.
                    if (device != null) {
                        String serial = device.getName();
                        sendBluetoothConnect(serial);
                    }
                }
                break;
                // Only resets the screen. The message for the user comes from gotoPrevPage, which
                // each failure path calls next to sending this.
                case REQ_FAIL:
                    hideModuleProgressDlg();
                    countDownTimer.cancel();
                    btnNext.setEnabled(true);
                    etVINNumber.setEnabled(true);
                    Logger.d("REQ_FAIL !!!");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_module_connect);

        hideAllProgressDlg();

        context = this;

        mLayoutType = LAYOUT_TYPE.SEARCHING;

        initCtrls();

        // The VIN read starts 300 ms after onCreate. It is posted through msgHandler, so it is
        // also dropped if onDestroy clears the handler first.
        msgHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startConnectModule();
            }
        }, 300);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * super runs first; from the FAIL panel the user is then sent to LoginActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mLayoutType == LAYOUT_TYPE.FAIL) {
            GotoActivity(LoginActivity.class);
        }
    }

    void initCtrls() {

        TopbarView title = findViewById(R.id.topbarView);
        title.setTitle(KSALanguagePack.getString("mnu.naviJoinUs"));
        title.setOnClickListenerBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tvSearching1)).setText(KSALanguagePack.getString("m.connectivity.gathering"));
        ((TextView) findViewById(R.id.tvSearching2)).setText(KSALanguagePack.getString("m.connectivity.gathering2"));
        tvProcess = findViewById(R.id.tvProcess);

        ((TextView) findViewById(R.id.tvFail1)).setText(KSALanguagePack.getString("m.connectivity.failVin"));
        tvFail2 = findViewById(R.id.tvFail2);
        tvFail2.setText(KSALanguagePack.getString("m.connectivity.enterVin"));

        etVINNumber = findViewById(R.id.etVINNumber);
        // Input is upper-cased, passed through the widget's own filterEngNum and cut at 17
        // characters. The click handler still runs ValidationChecker on the result.
        etVINNumber.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
                etVINNumber.filterEngNum,
                new InputFilter.LengthFilter(17)
        });

        btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String vin = etVINNumber.getText().toString();
                // A VIN that fails validation only shows an alert: the controls stay enabled and
                // no request is sent.
                if (vin != null && !vin.isEmpty() && ValidationChecker.validateVINNumber(vin)) {
                    checkingVINNumber(vin);
                } else {
                    SimpleAlertDlg.ShowSimpleAlertdialog(ModuleConnectActivity.this, KSALanguagePack.getString("m.pop.alerTitle"), KSALanguagePack.getString("msg.joinUsConformanceVin"));
                }
            }
        });


        mlayoutSearching = findViewById(R.id.layoutSearching);
        mlayoutFail = findViewById(R.id.layoutFail);
        setLayout();

        mImageView = findViewById(R.id.img_loading);
        // Loading the animation is posted to msgHandler, so it runs after initCtrls returns.
        msgHandler.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(context).load(R.drawable.loading).into(mImageView);
            }
        });
    }

    /**
     * SEARCHING shows the progress panel and hides Next with INVISIBLE, which keeps its space.
     * FAIL shows the VIN panel and Next.
     */
    void setLayout() {
        if (mLayoutType == LAYOUT_TYPE.SEARCHING) {
            mlayoutSearching.setVisibility(View.VISIBLE);
            mlayoutFail.setVisibility(View.GONE);
            btnNext.setVisibility(View.INVISIBLE);
        } else {
            mlayoutSearching.setVisibility(View.GONE);
            mlayoutFail.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the module read and the 10-second timer together. onSendReadVINNumber cancels the
     * timer when a reply comes.
     */
    void startConnectModule() {
        checkVin = false;
        sendReadVinNumber();
        countDownTimer.start();
    }

    /**
     * Sends a VIN to the server check and, if it is accepted, stores the returned VIN info and
     * starts the chain through REQ_MODULE_CHECKING. It returns doing nothing when no Bluetooth
     * device is connected, because the device name goes out as the serial.
     */
    void checkingVINNumber(String vin) {
        BluetoothDevice device = globalValues.getConnectedBluetoothDevice();
        if (device == null) return;
        String serial = device.getName();

        btnNext.setEnabled(false);
        etVINNumber.setEnabled(false);

        // Example: a call at 0 ms sends the request; one at 400 ms only disables the controls; one
        // at 1200 ms sends again, since the delayed runnable has cleared the flag.
        if (!isProcessing) {
            isProcessing = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isProcessing = false;
                }
            }, 1000);
            // autoYn is A by default, N when gotoscreen is CONFIG or MAIN, and J when it is
            // NEW_JOIN. A null gotoscreen keeps A.
            String autoYn = "A";
            if (gotoscreen != null && (gotoscreen.equals(GOTOSCREEN.CONFIG) || gotoscreen.equals(GOTOSCREEN.MAIN))) {
                autoYn = "N";
            } else if (gotoscreen != null && gotoscreen.equals(GOTOSCREEN.NEW_JOIN)) {
                autoYn = "J";
            }
            Logger.d("[checkingVINNumber] Vin = " + vin);
            Logger.d("[checkingVINNumber] autoYn = " + autoYn);
            Logger.d("[checkingVINNumber] serial = " + serial);

            showModuleProgressDlg(context, moduleProgressListener);

            Call<APIS_VIN_CHECK> call = RetrofitClient.getInstance().create().checkVIN(userPreference.getUserAccessToken(), vin, autoYn, "", serial);
            call.enqueue(new RetrofitCallback<APIS_VIN_CHECK>(context) {
                @Override
                protected void onSuccess(APIS_VIN_CHECK response) {
                    Logger.d("[checkingVINNumber] 1");
                    // The VIN counts as accepted only with PROCESS_CODE Y and a vinVo holding a
                    // non-empty vin. Other replies go through gotoPrevPage, with the server's
                    // status message or a fixed text.
                    if(response.getPROCESS_CODE().compareTo("Y") == 0 ){
                        Logger.d("[checkingVINNumber] 2");
                        if (!ObjectUtils.isEmpty(response.getVinVo()) && !ObjectUtils.isEmpty(response.getVinVo().vin)) {
                            Logger.d("[checkingVINNumber] 3");
                            globalValues.setVINInfo(response.getVinVo());
                            msgHandler.sendEmptyMessage(REQ_MODULE_CHECKING);
                            checkVin = true;
                        } else {
                            Logger.d("[checkingVINNumber] 4");
                            msgHandler.sendEmptyMessage(REQ_FAIL);
                            gotoPrevPage("Three is no VIN from server ");
                        }
                    } else {
                        Logger.d("[checkingVINNumber] 5");
                        msgHandler.sendEmptyMessage(REQ_FAIL);
                        gotoPrevPage(response.getSTATUS_MSG());
                    }
                }

                @Override
                protected void onFail(String code, String message) {
                    Logger.d("[checkingVINNumber] 6");
                    msgHandler.sendEmptyMessage(REQ_FAIL);
                    gotoPrevPage(message);
                }
            });
        }
    }

    /**
     * Shows the failure message in a one-button dialog whose OK calls gotoModule with the current
     * gotoscreen. It does nothing once the activity is finishing, so a late callback opens no
     * dialog.
     */
    private void gotoPrevPage(String resultMsg){
        if (isFinishing()) return;
        CommonAlertDlg alertDialog = new CommonAlertDlg(context,
                CommonAlertDlg.DLG_TYPE.ONE_BTN,
                resultMsg,
                new CommonAlertDlg.CommonAlertDlgListener() {
                    @Override
                    public void onOk() {
                        gotoModule(context, gotoscreen);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        alertDialog.show();
    }
    /**
     * Resets the screen as REQ_FAIL does and shows the message in a simple alert with an empty
     * title. It switches to the UI thread first, so it can be called from any thread.
     */
    private void showErrMsg(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideModuleProgressDlg();
                countDownTimer.cancel();
                btnNext.setEnabled(true);
                etVINNumber.setEnabled(true);
                ShowSimpleAlertdialog(context, "", message, null);
            }
        });
    }

    /**
     * Broadcasts VEHICLE_UPDATE, marks the app set up and the connection history, then moves to
     * the screen chosen by gotoscreen. A pending cancel is consumed and skips just this call,
     * while waitMode skips it without being cleared.
     */
    void gotoNewJoinActivity() {
        if (cancel) {
            Log.d("DKLog", "gotoNewJoinActivity cancel = true");
            cancel = false;
            return;
        }
        if (waitMode) {
            Log.d("DKLog", "gotoNewJoinActivity waitMode = true");
            return;
        }

        Logger.d("gotoNewJoinActivity 1");
        sendBroadcast(new Intent("com.tormefen.global.mykia.service.customer.VEHICLE_UPDATE"));
        AppInformationManager.getInstance().setAppSetting(true);
        modulePreference.setConnectionHistory(true);

        // CONFIG opens ConfigurationActivity after one second. ADD_CAR opens MyCarActivity with
        // hasModule set, NEW_JOIN starts NewJoinActivity with isVinInfo and finishes this screen,
        // and MAIN or any other gotoscreen, null included, goes to the main home.
        if(gotoscreen != null && gotoscreen.equals(GOTOSCREEN.CONFIG)){
            // This runnable is posted after onSendDriveInfo has cleared msgHandler, so it still
            // runs unless onDestroy clears the handler within the second.
            msgHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GotoActivity(ConfigurationActivity.class);
                }
            }, 1000);
        }else if(gotoscreen != null && gotoscreen.equals(GOTOSCREEN.ADD_CAR)){
            hideModuleProgressDlg();
            UpdateViewInfo updateViewInfo = new UpdateViewInfo();
            updateViewInfo.setHasModule(true);
            GotoActivity(MyCarActivity.class, updateViewInfo);
        }else if(gotoscreen != null && gotoscreen.equals(GOTOSCREEN.MAIN)){
            hideModuleProgressDlg();
            GotoMainHome();
        }else if(gotoscreen != null && gotoscreen.equals(GOTOSCREEN.NEW_JOIN)){
            Intent intent = new Intent(this, NewJoinActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("isVinInfo", true);
            startActivity(intent);
            finish();
        }else {
            hideModuleProgressDlg();
            GotoMainHome();
        }
    }

    /**
     * First step of the chain. A reply with a vehicle model moves on to REQ_DOWN_CONFIG_FILES; a
     * null reply, a missing model or a Volley error ends the chain with REQ_FAIL and the vehicle
     * info failure dialog.
     */
    void requestDownloadFullVehicleInfo(String vinNum) {

        SettingNetwork.getFullVehicleInfo(this, vinNum, new Response.Listener<VehicleInfoResponse>() {
            @Override
            public void onResponse(VehicleInfoResponse response) {
                hideActionDlg();
                Log.d("DKLog", "[requestDownloadFullVehicleInfo] onResponse");
                Logger.d("[requestDownloadFullVehicleInfo] onResponse");
                if (response != null && response.getVehicleModel() != null) {
                    msgHandler.sendEmptyMessage(REQ_DOWN_CONFIG_FILES);
                } else {
                    msgHandler.sendEmptyMessage(REQ_FAIL);
                    gotoPrevPage(getString(R.string.msg_full_vehicleinfo_fail));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("DKLog", "[requestDownloadFullVehicleInfo] onErrorResponse");
                Logger.d("[requestDownloadFullVehicleInfo] onErrorResponse");
                hideActionDlg();
                msgHandler.sendEmptyMessage(REQ_FAIL);
                gotoPrevPage(getString(R.string.msg_full_vehicleinfo_fail));
            }
        });
    }

    void requestDownloadSystemConfig() {
        SettingNetwork.getSystemConfigFileDownload(new Response.Listener<List<String>>() {
            @Override
            public void onResponse(List<String> response) {
                hideActionDlg();

                if (response != null && response.size() > 0) {
                    Log.d("DKLog", "[requestDownloadSystemConfig] onResponse");
                    Logger.d("[requestDownloadSystemConfig] onResponse");

                    msgHandler.sendEmptyMessage(REQ_UPDATE_SYS_FILES);

                } else {
                    // A null or empty list skips the update check and the downloads: the flags are
                    // cleared and the chain jumps straight to BT_RECONNECT.
                    cancel = false;
                    waitMode = false;
                    msgHandler.sendEmptyMessage(BT_RECONNECT);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideActionDlg();
                msgHandler.sendEmptyMessage(REQ_FAIL);
                gotoPrevPage(getString(R.string.msg_full_vehicleinfo_fail));
            }
        });
    }

    void requestCheckUpdateSystemFile() {

        SettingNetwork.checkUpdateSystemFile(getApplicationContext(), new Response.Listener<UpdateIfModel>() {
            @Override
            public void onResponse(UpdateIfModel response) {
                hideActionDlg();

                // A null response sends no message, so the chain stops here without REQ_FAIL.
                if (response != null) {
                    Log.d("DKLog", "[requestCheckUpdateSystemFile] onResponse");
                    Logger.d("[requestCheckUpdateSystemFile] onResponse");

                    updateIfModel = response;

                    updateIfModel.isUpdate();

                    msgHandler.sendEmptyMessage(REQ_DOWN_SYS_FILES);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideActionDlg();
                msgHandler.sendEmptyMessage(REQ_FAIL);
                gotoPrevPage(getString(R.string.msg_full_vehicleinfo_fail));
            }
        });
    }

    /**
     * Starts one download per file in the update list and counts the replies in a one-element
     * array, since the listeners cannot change a captured local. Example: with three files, the
     * replies raise the count to 1, 2 and 3, and only the third posts REQ_FW_DB_UPLOAD. A failed
     * file is not counted, so after any failure the count never reaches the total and this method
     * posts no upload step.
     */
    void requestDownloadSystemFile(UpdateIfModel updateIfModel) {

        int total = 0;
        int[] downloaded = {0};
        total = updateIfModel.getUpdateFileList().size();
        Log.d("DKLog", "[requestDownloadSystemFile] total = " + total);
        for (UpdateFileModel item : updateIfModel.getUpdateFileList()) {

            Log.d("DKLog", "[requestDownloadSystemFile] item = " + item.getName());
            Logger.d("[requestDownloadSystemFile] item = " + item.getName());
            Log.d("DKLog", "[requestDownloadSystemFile] updateIfModel = " + updateIfModel.getUpdateFileList().size());
            Logger.d("[requestDownloadSystemFile] updateIfModel = " + updateIfModel.getUpdateFileList().size());
            // A copy is needed because the anonymous listener can only capture effectively final
            // locals, and total is reassigned.
            int finalTotal = total;
            SettingNetwork.updateSystemFileDownload(item, new Response.Listener<List<String>>() {
                @Override
                public void onResponse(List<String> response) {
                    hideActionDlg();

                    // The downloads run in parallel, so the upload step starts once every file has
                    // arrived, in whatever order; the earlier responses only hide the dialog.
                    if (++downloaded[0] == finalTotal) {
                        Log.d("DKLog", "[requestDownloadSystemFile] onResponse gotoNewJoinActivity");
                        Logger.d("[requestDownloadSystemFile] onResponse gotoNewJoinActivity");
                        msgHandler.sendEmptyMessage(REQ_FW_DB_UPLOAD);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideActionDlg();
                    msgHandler.sendEmptyMessage(REQ_FAIL);
                    gotoPrevPage(getString(R.string.msg_full_vehicleinfo_fail));
                }
            });
        }

        // An empty list starts no listener, so the upload step is posted here directly.
        if (total == 0) {
            hideActionDlg();
            msgHandler.sendEmptyMessage(REQ_FW_DB_UPLOAD);
        }
    }

    /**
     * Close button of the progress dialog. It stops the timer, hides the dialog, sets cancel so
     * the next gotoNewJoinActivity does nothing, and returns to the FAIL panel with the controls
     * enabled. Steps already queued in msgHandler are not removed.
     */
    ModuleProgressDialog.moduleProgressListener moduleProgressListener = new ModuleProgressDialog.moduleProgressListener() {
        @Override
        public void itemClickListener(View view) {
            int id = view.getId();
            if (id == R.id.btnClose) {
                if(countDownTimer != null) {
                    countDownTimer.cancel();
                }
                hideModuleProgressDlg();
                cancel = true;
                // Cancels the update steps' Volley requests still running.
                MyVolley.getRequestQueue().cancelAll(SettingNetwork.class);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnNext.setEnabled(true);
                        etVINNumber.setEnabled(true);
                        mLayoutType = LAYOUT_TYPE.FAIL;
                        setLayout();
                    }
                });
            }
        }
    };

    /**
     * The timer is cancelled first so it cannot switch panels later. An empty or null VIN shows
     * the FAIL panel at once; otherwise the searching panel stays up while the VIN goes to
     * checkingVINNumber.
     */
    @Override
    protected void onSendReadVINNumber(String vin) {
        super.onSendReadVINNumber(vin);

        countDownTimer.cancel();

        if (vin == null || vin.isEmpty()) {
            mLayoutType = LAYOUT_TYPE.FAIL;
            setLayout();
        } else {
            mLayoutType = LAYOUT_TYPE.SEARCHING;
            setLayout();
            checkVin = true;
            checkingVINNumber(vin);
        }
    }

    /**
     * The timer, the pending steps and the delayed runnables are dropped so none of them can touch
     * dialogs or navigate after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        hideAllProgressDlg();
        hideModuleProgressDlg();
        countDownTimer.cancel();
        msgHandler.removeCallbacksAndMessages(null);
    }

    /**
     * While the recovery update runs, waitMode keeps gotoNewJoinActivity from navigating and the
     * progress dialog shows the upload text. onSendRecoveryUpdate clears waitMode.
     */
    @Override
    protected void onActionPopupRecoveryUpdate(Context context, Intent intent) {
        super.onActionPopupRecoveryUpdate(context, intent);

        waitMode = true;
        Log.d("DKLog", "[MC] onActionPopupRecoveryUpdate");
        Logger.d("[MC] onActionPopupRecoveryUpdate");
        showModuleProgressDlg(this, null);
        setTextModuleProgressDialog(getString(R.string.text_fw_db_uploading));
    }

    @Override
    protected void onSendRecoveryUpdate(String result) {
        super.onSendRecoveryUpdate(result);
        waitMode = false;

        Log.d("DKLog", "[MC] onSendRecoveryUpdate");
        Logger.d("[MC] onSendRecoveryUpdate");
    }

    /**
     * The first drive info with a positive trip odometer ends the flow: it hides the dialog,
     * clears every queued step and runnable on msgHandler, and calls gotoNewJoinActivity.
     */
    @Override
    protected void onSendDriveInfo(DriveInfo driveInfo) {
        super.onSendDriveInfo(driveInfo);
        Log.d("DKLog", "[MC] onSendDriveInfo");
        Logger.d("[MC] onSendDriveInfo");
        if (driveInfo != null) {
            Log.d("DKLog", "singleMoving => " + singleMoving);
            if (driveInfo.get_iOdometerTrip() > 0 && !singleMoving) {
                singleMoving = true;
                // The drive info is stored only when the engine is ready or RPM is at least 50.
                // Example: trip 12, engine ready 0 and RPM 30 stores nothing but still navigates.
                if (driveInfo.get_iEngineReady() == 1 || driveInfo.get_iRPM() >= 50) {
                    globalValues.setDriveInfo(driveInfo);
                }

                hideModuleProgressDlg();

                // Clearing the handler drops any queued step, such as a pending BT_RECONNECT or
                // REQ_FAIL, so it cannot act once navigation starts.
                msgHandler.removeCallbacksAndMessages(null);

                gotoNewJoinActivity();

                Log.d("DKLog", "gotoNewJoinActivity 2");
                Logger.d("gotoNewJoinActivity 2");

            }
        } else {
            Log.d("DKLog", "driveInfo => null");
        }
    }
}
