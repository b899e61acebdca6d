/*
 * Searches for a module over Bluetooth and lets the user pick one to connect. Each resume before a
 * module is found, Retry and Refresh set SEARCHING and run initSearchingModule, which resets the
 * stored device, disconnects, and 500 ms later requests the device list and starts a 25-second
 * timer. The returned list is cut down to names starting with C or D that are 8 characters long
 * and sets SUCCESS or FAIL; the timer sets FAIL if nothing arrives. Next asks for a connection by
 * name, and a later connect state opens ModuleConnectActivity only if Next set nextProcess.
 * settingMode turns mMode into visible views.
 */
package com.tormefen.global.mykia.service.customer.view.ConnectModule;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.ixrotec.dcsapi.manager.device.BluetoothDeviceWithMsg;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.modulelib.common.manager.AppInformationManager;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.Dialog.SimpleAlertDlg;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.R;

import java.util.ArrayList;
import java.util.List;

public class ModuleSearchingActivity extends BaseNavigationActivity implements View.OnClickListener
{
    /**
     * The three screen states; settingMode maps each to a set of visible views.
     */
    enum MODE {
        SEARCHING,
        FAIL,
        SUCCESS
    }



    TextView mtvText ;
    Button mbtnRetry ;
    Button mbtnNext ;
    Button mbtnCancel ;
    ImageView mivLoading ;
    LinearLayout mLayoutSearching ;
    LinearLayout mLayoutSuccess ;
    BluetoothDeviceAdapter mBDAdapter ;

    ListView mListView;

    ImageView ivModule ;

    MODE mMode = MODE.SEARCHING ;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_module_searching);

        // Kept for the Glide call inside the Runnable below.
        context = this;

        initCtrls();
    }

    @Override
    protected void onResume()
    {
		// A new search runs on every resume except after a module was found, so returning to this
		// screen keeps the found list and selection instead of disconnecting and searching again.
		if( mMode != MODE.SUCCESS ) {
            mMode = MODE.SEARCHING;
            settingMode();
            initSearchingModule();
        }
        super.onResume();
    }
    public void onPause()
    {
        super.onPause();
    }
    @Override
    protected void onStop()
    {
        super.onStop();
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    void initCtrls()
    {
        TopbarView topbarView = (TopbarView) findViewById(R.id.topbarView);
        topbarView.setOnClickListenerBack(
            new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Back returns to the ask screen through gotoModuleHaveAsk instead of the
                    // default back behaviour.
                    gotoModuleHaveAsk();
                }
            }
        ) ;

        mtvText = findViewById(R.id.tvText) ;
        mtvText.setText( KSALanguagePack.getString("m.connectivity.searchModule") );

        mbtnRetry = findViewById(R.id.btnRetry) ;
        mbtnRetry.setText( KSALanguagePack.getString("btn.retry")) ;
        mbtnRetry.setOnClickListener(this);

        mbtnNext = findViewById(R.id.btnNext) ;
        mbtnNext.setText( KSALanguagePack.getString("btn.next")) ;
        mbtnNext.setOnClickListener(this);

        mbtnCancel = findViewById(R.id.btnCancel) ;
        mbtnCancel.setText( KSALanguagePack.getString("btn.cancel")) ;
        mbtnCancel.setOnClickListener(this);

        ImageView btnRefresh = (ImageView) findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener(this);


        ivModule = (ImageView) findViewById(R.id.ivModule);


        mivLoading = (ImageView) findViewById(R.id.img_loading);
        runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                Glide.with(context)
                        .asGif()
                        .load(R.drawable.searching)
                        .into(mivLoading);
            }
        });

        tvSearching =  findViewById(R.id.tvSearching);
        tvSearching.setText( KSALanguagePack.getString("m.connectivity.wait"));

        tvFaile2 =  findViewById(R.id.tvFaile2);
        tvFaile2.setText( KSALanguagePack.getString("m.connectivity.notFound"));

        tvSuccess1 =  findViewById(R.id.tvSuccess1);
        tvSuccess1.setText( KSALanguagePack.getString("m.connectivity.connectMsg"));

        ((TextView)findViewById(R.id.tvSuccess2)).setText( KSALanguagePack.getString("m.connectivity.module"));

        mLayoutSearching = (LinearLayout) findViewById(R.id.layoutSearching);

        ivNotFound =  findViewById(R.id.ivNotFound);
        tvFaile2 =  findViewById(R.id.tvFaile2);
        mLayoutSuccess = (LinearLayout) findViewById(R.id.layoutSuccess);
        mListView = (ListView)findViewById(R.id.listView) ;
        // A tap only moves the selection; connecting waits for Next.
        mListView.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                mBDAdapter.setSelectedItem( position );
            }
        });
        clIcon = (ConstraintLayout) findViewById(R.id.clIcon);


    }

    void initSearchingModule()
    {
        // Clears the previous device, connection and serial number before listing, so nothing from
        // an earlier attempt carries into this search.
        globalValues.setConnectedBluetoothDevice(null);
        sendBluetoothDisConnect(); // 기존처럼 연결되어 있느것 처리
        AppInformationManager.getInstance().setSerialNumber("");
        // The list request follows the disconnect by 500 ms, and the 25-second timeout counts from
        // that request, not from this call.
        new Handler().postDelayed
        (
            new Runnable()
            {
                @Override
                public void run()
                {
                    sendBluetoothList(); //send bluetooth list
                    countDownTimer.start();
                }
            }, 500
        );
    }

    /**
     * Receives the scan result; the base class handles it first, then this screen filters and
     * shows it.
     */
    @Override
    protected void onSendBluetoothList(List<BluetoothDeviceWithMsg> list)
    {
        super.onSendBluetoothList( list ) ;

        updateBluetoothList( list ) ;
    }
    private void updateBluetoothList( List<BluetoothDeviceWithMsg> list )
    {
        // Stopped first so a late onFinish cannot overwrite the result shown below with FAIL.
        cancelCountDownTimer();

        try
        {
            // A null list throws here, before the check below, and the catch turns it into FAIL.
            LogHelper.getInstance().logDebug("TEST1", "updateBluetoothList() list size = " + list.size());

            if ( list != null && list.size() > 0 )
            {
                // BD Name이 C 또는 D로 시작하고, 전체 길이가 8자리인 것만 출력 한다...
                for( int i = list.size(); i > 0; i-- )
                {
                    // i counts down from size to 1, so entries are checked from the end and a
                    // removal never shifts one not yet checked. Entries are removed from the
                    // caller's list itself.
                    BluetoothDevice bd = list.get(i - 1).getBluetoothDevice();
                    if (bd == null || bd.getAddress() == null) {
                        LogHelper.getInstance().logError("TEST1", "BT Device is NULL");
                        list.remove(i - 1);
                        continue;
                    }

                    // Example: names C1234567, phone and D7654321 leave the first and last;
                    // c1234567 also passes since case is ignored, but D123 fails on length.
                    String  bdname = bd.getName();
                    // A null or empty name throws here, which ends the whole update in FAIL
                    // through the catch.
                    String  firstchar = bdname.substring(0,1);
                    if ( (firstchar.equalsIgnoreCase("C")==false && firstchar.equalsIgnoreCase("D")==false)
                            || bdname.length() != 8 ) {
                        list.remove(i - 1);
                    }
                }

                // After the filter every remaining entry already matches, so this ends true
                // exactly when the list is not empty.
                boolean modulefound = false ;
                if ( list.size() > 0 ) {
                    for (BluetoothDeviceWithMsg bt : list) {
                        BluetoothDevice bd = bt.getBluetoothDevice();
                        String bdname = bd.getName();
                        String firstchar = bdname.substring(0, 1);
                        if ((firstchar.equalsIgnoreCase("C") || firstchar.equalsIgnoreCase("D")) && bdname.length() == 8) {
                            modulefound = true;
                        }
                    }
                }

                if (modulefound == true)
                {
                    mBDAdapter = new BluetoothDeviceAdapter(this, list);
                    mListView.setAdapter( mBDAdapter );

                    ViewGroup.LayoutParams params = mListView.getLayoutParams();
                    params.height = heightListView(list);
                    mListView.setLayoutParams(params);
                    mListView.requestLayout();
                    if ( mBDAdapter.getCount() > 0 ) {
                        // Preselects the first row so Next works without a tap.
                        mBDAdapter.setSelectedItem( 0 );
                    }
                    mMode = MODE.SUCCESS;
                }
                else {
                    mMode = MODE.FAIL;
                }
                settingMode();
            }
            else
            {
                mMode = MODE.FAIL ;
                settingMode();
                return;
            }
        }
        catch( Exception e )
        {
            LogHelper.getInstance().logDebug("TEST1", "updateBluetoothList() Exception --> " + e.getMessage());
            e.printStackTrace();
            mMode = MODE.FAIL;
        }
        // After an exception this is the only call that shows FAIL; the empty-list branch returns
        // before reaching it.
        settingMode();
    }

    /**
     * Set by Next and cleared whenever FAIL is shown; onSendBluetoothState uses it to tell a
     * requested connection from one the module makes on its own.
     */
    private boolean nextProcess = false;

    @Override
    public void onClick(View v)
    {
        switch( v.getId() )
        {
        case R.id.btnCancel:
            gotoModuleHaveAsk();
            break;

        case R.id.btnNext:
            onClickedNext();
            break ;
        case R.id.btnRetry:
        // Both restart the search the same way onResume does.
        case R.id.btnRefresh:
            mMode = MODE.SEARCHING ;
            settingMode();

            initSearchingModule();
            break ;
        }
    }
    void onClickedNext()
    {
        nextProcess = true;

        BluetoothDevice mbtd = null;
        // Next is visible only in SUCCESS, which is set only after mBDAdapter is created, so the
        // adapter exists here; -1 means no row is selected.
        int selectedIndex = mBDAdapter.getSelectedIndex();
        if( selectedIndex >= 0 )
        {
            mbtd = (BluetoothDevice) mBDAdapter.getItem( selectedIndex );
        }

        if (mbtd == null) {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    SimpleAlertDlg.ShowSimpleAlertdialog(ModuleSearchingActivity.this, KSALanguagePack.getString("m.pop.alerTitle"), "No selected Module");
                }
            });
            return;
        }

        //retry인 상태에서 다음 버튼을 눌렀을때 connect 되지 않은 상태 이므로 기존 countDownTimer는 해제해주고 bluetooth는 방어적으로 해제 시켜준다..
        if(mMode == MODE.FAIL){
            if(countDownTimer!= null){
                countDownTimer.cancel();
            }

            sendBluetoothDisConnect();
        }

        showProgressDlg();

        // initSearchingModule clears this again on the next search.
        globalValues.setConnectedBluetoothDevice(mbtd);
        Log.d("DKLog","BT name = "+mbtd.getName());
        Log.d("DKLog","BT address = "+mbtd.getAddress());
        // Copied into a local so the delayed Runnable can use it.
        String deviceName = mbtd.getName();

        {
            // The connect request by name is sent 300 ms later, after the progress dialog is
            // shown.
            new Handler().postDelayed
            (
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        sendBluetoothConnectDirect(deviceName);
                    }
                }, 300
            );
        }

        // The timer now bounds the connection: with no connect state in 25 s, onFinish shows FAIL,
        // which hides the progress dialog and clears nextProcess.
        if (countDownTimer != null)
            countDownTimer.start();
    }
    //set ListView Height
    public int heightListView(List<BluetoothDeviceWithMsg> list)
    {
        List<BluetoothDevice> lstDevice = new ArrayList<>() ;
        for( int i = 0; i < list.size(); i++ ) {
            lstDevice.add( list.get(i).getBluetoothDevice() ) ;
        }

        // One fixed-height cell per entry, so the list shows every row without scrolling; for 2
        // modules at density 3.0 this is 2 × 135 = 270 px.
        int totalHeight = 0;
        for (BluetoothDevice device : lstDevice) {
            totalHeight += ItemBluetoothDevice.heightCell(this);
        }

        return totalHeight;
    }

    void settingMode()
    {
        // Every mode change hides any progress dialog, including the one Next shows.
        hideProgressDlg();

        switch( mMode )
        {
        // Only the loading animation and wait text show; with no buttons the user can only wait
        // for a result or the timeout, or press back.
        case SEARCHING:
            mtvText.setText( KSALanguagePack.getString("m.connectivity.searchModule") );
            tvSearching.setText( KSALanguagePack.getString("m.connectivity.wait") );
            mbtnRetry.setVisibility(View.INVISIBLE);
            mbtnNext.setVisibility(View.INVISIBLE);
            mbtnCancel.setVisibility(View.INVISIBLE);
            mivLoading.setVisibility(View.VISIBLE);
            mLayoutSearching.setVisibility(View.VISIBLE);

            ivNotFound.setVisibility(View.INVISIBLE);
            tvFaile2.setVisibility(View.INVISIBLE);
            mLayoutSuccess.setVisibility(View.INVISIBLE);
            tvSuccess1.setVisibility(View.INVISIBLE);

            clIcon.setVisibility(View.VISIBLE);
            ivModule.setImageResource( R.drawable.xxmodule_result_img );

            break ;

        // Retry and Cancel are offered, and the found-device layout is removed from the layout.
        case FAIL:
            mtvText.setText( KSALanguagePack.getString("m.connectivity.searchModule") );
            tvSearching.setText( KSALanguagePack.getString("m.connectivity.tryAgain") );
            mbtnRetry.setVisibility(View.VISIBLE);
            mbtnCancel.setVisibility(View.VISIBLE);
            mivLoading.setVisibility(View.INVISIBLE);
            mbtnNext.setVisibility(View.INVISIBLE);

            ivNotFound.setVisibility(View.VISIBLE);
            tvFaile2.setVisibility(View.VISIBLE);
            mLayoutSuccess.setVisibility(View.GONE);
            tvSuccess1.setVisibility(View.INVISIBLE);

            clIcon.setVisibility(View.VISIBLE);
            ivModule.setImageResource( R.drawable.xxmodule_result_img );

            // Clearing this makes a connect state that arrives after a failure get disconnected.
            nextProcess = false;
            break ;

        // Shows the found list and Next; the searching views and icon area are removed.
        case SUCCESS:
            mtvText.setText( KSALanguagePack.getString("m.connectivity.moduleFound") );
            tvSearching.setText( "" );
            mbtnRetry.setVisibility(View.INVISIBLE);
            mbtnCancel.setVisibility(View.INVISIBLE);

            mivLoading.setVisibility(View.GONE);
            ivNotFound.setVisibility(View.GONE);
            tvFaile2.setVisibility(View.GONE);
            mbtnNext.setVisibility(View.VISIBLE);
            mLayoutSearching.setVisibility(View.GONE);
            tvSuccess1.setVisibility(View.VISIBLE);
            mLayoutSuccess.setVisibility(View.VISIBLE);

            clIcon.setVisibility(View.GONE);
            ivModule.setImageResource( R.drawable.xxmodule_result_img );

            break ;
        }
    }
    @Override
    protected void onSendBluetoothState(String msg)
    {
        super.onSendBluetoothState( msg ) ;
        // Only the connect state is handled here; every other state just goes to the base class.
        if( msg.equalsIgnoreCase("bluetooth_state_connect") )
        {
            // connect 요청과는 다른 connect가 Module에 의해서 된 경우에 대한 대응
            if( nextProcess == true )
            {
                sendStopDriveInfo();
                Intent intent = new Intent(getApplicationContext(), ModuleConnectActivity.class);
                intent.putExtra("backto_call_screen", gotoscreen );
                startActivity(intent);

                // Finished so back from the connect screen does not return to this search.
                finish();
            }
            else
            {
                // A connection that Next did not request is dropped straight away.
                sendBluetoothDisConnect();
            }
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelled so onFinish cannot call settingMode after the screen is destroyed.
        if( countDownTimer != null)
            countDownTimer.cancel();
    }

    /*-------------------------------------------*/
    /*	25 초 동안 연결 되지 않으면 FAIL 처리  	 */
    /*-------------------------------------------*/
    private  CountDownTimer countDownTimer = new CountDownTimer(25000, 1000) {
        @Override
        public void onTick(long milliSecond) {
            // Only logs the time left; 24500 ms gives times 24, hour and minute 0, logged as
            // 00:00:24.
            final int times = (int) (milliSecond/1000);

            final int hour = times / 3600;
            int temp = times - hour * 60 * 60;
            final int minute = temp /60 ;
            temp = temp - minute * 60;

            final String sHour = String.format("%02d", hour);
            final String sMinute = String.format("%02d", minute);
            final String sSecond = String.format("%02d", temp);

            Log.d("DKLog", "onTickTIME : " + sHour + ":" + sMinute + ":" + sSecond);
        }

        @Override
        public void onFinish() {
            // Runs 25 s after start unless cancelled, covering both a list that never came and a
            // connection that never completed.
            mMode = MODE.FAIL;
            settingMode();
        }
    };

    private void cancelCountDownTimer(){
        if( countDownTimer != null)
            countDownTimer.cancel();
    }

    private TextView tvSearching;
    private TextView tvFaile2;
    private TextView tvSuccess1;
    private ImageView ivNotFound;
    private Context context;
    private ConstraintLayout clIcon;

    static final int BLUETOOTH_STATUS_REQ_DISCONNECT = 9000;

    static final int BLUETOOTH_STATUS_REQ_STATUS = 9100;
    static final int BLUETOOTH_STATUS_REQ_CONNECT = 9200;

    private void gotoModuleHaveAsk(){
        Intent intent = new Intent(this, ModuleHaveAskActivity.class);
        // If an ask screen is already in the task, CLEAR_TOP closes this screen and any others
        // above it, and SINGLE_TOP hands the intent to that instance instead of creating a new
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

}
