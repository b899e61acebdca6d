/*
 * Shows whether each of four doors is open or closed from live vehicle state updates, and leaves
 * once they are all closed. Each update redraws the four images and totals the door values into
 * sum. A total of 0 schedules a click on OK one second later. OK, whether tapped or auto-clicked,
 * writes sum and a force-exit flag into the shared DoorStateInfo in globalValues and finishes with
 * no transition animation.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.DoorStateInfo;

public class DoorStatusActivity extends BaseNavigationActivity {

    private ConstraintLayout clview2;
    private ImageView ivDoorRL, ivDoorRR, ivDoorFL, ivDoorFR;
    private TextView tvOk;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_status);


        initView();

    }

    private void initView() {

        clview2 = findViewById(R.id.clview2);
        ivDoorRL = findViewById(R.id.ivDoorRL);
        ivDoorRR = findViewById(R.id.ivDoorRR);
        ivDoorFL = findViewById(R.id.ivDoorFL);
        ivDoorFR = findViewById(R.id.ivDoorFR);

        tvTitle = findViewById(R.id.tvTitle);

        tvOk = findViewById(R.id.tvOk);
        tvOk.setOnClickListener(onClickListener);
        tvOk.setText(KSALanguagePack.getString("btn.ok"));  //확인

    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.tvOk:
                    DoorStateInfo doorStateInfo = globalValues.getDoorStateInfo();
                    // Stores the latest total from onSendVehicleStateInfo, which is still 0 if no
                    // update has arrived; the force-exit flag is set either way.
                    doorStateInfo.setDoorSum(sum);
                    doorStateInfo.setForceDoorExit(true);
                    globalValues.setDoorStateInfo(doorStateInfo);

                    setOverridePendingTransitionType(OVERRIDE_PENDING_TRANSITION_TYPE.OPT_NONE);
                    finish();
                    break;
            }
        }
    };

    /**
     * Total of the four door values from the last update; 0 means every door read as closed.
     */
    int sum = 0;

    @Override
    protected void onSendVehicleStateInfo(VehicleStateInfo vehicleState) {
        super.onSendVehicleStateInfo(vehicleState);

        // A null state leaves the images as they were and sum unchanged.
        if (vehicleState == null) return;

        // Front Right

        if (vehicleState.get_iDoor_FR() == 0) {
            // Any non-zero value is drawn as open and only 0 as closed; the same rule holds for
            // all four doors.
            ivDoorFR.setImageResource(R.drawable.close_1);
        } else {
            ivDoorFR.setImageResource(R.drawable.open_1);
        }

        // Rear Rignt
        if (vehicleState.get_iDoor_RR() == 0) {
            ivDoorRR.setImageResource(R.drawable.close_2);
        } else {
            ivDoorRR.setImageResource(R.drawable.open_2);
        }

        // Front Left
        if (vehicleState.get_iDoor_FL() == 0) {
            ivDoorFL.setImageResource(R.drawable.close_3);
        } else {
            ivDoorFL.setImageResource(R.drawable.open_3);
        }

        // Rear Left
        if (vehicleState.get_iDoor_RL() == 0) {
            ivDoorRL.setImageResource(R.drawable.close_4);
        } else {
            ivDoorRL.setImageResource(R.drawable.open_4);
        }

        sum = vehicleState.get_iDoor_FR() + vehicleState.get_iDoor_FL() +
                vehicleState.get_iDoor_RR() + vehicleState.get_iDoor_RL();

        // For example, door values 0, 0, 0, 0 give sum 0 and schedule the exit; each such update
        // posts its own delayed click.
        if (sum == 0) {
            autoExit();
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 exactly, orientation requests are dropped; every other version passes them to
        // the platform.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // no-op
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The Handler is bound to the calling thread's Looper; after 1000 ms performClick runs
     * onClickListener's tvOk branch, just as a tap would.
     */
    private synchronized void autoExit() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tvOk.performClick();
            }
        }, 1000);
    }
}
