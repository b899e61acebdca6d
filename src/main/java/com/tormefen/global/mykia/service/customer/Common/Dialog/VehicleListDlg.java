/*
 * Lists the vehicles from GlobalValues in a RecyclerView so the user can pick one, with
 * selectPosition passed to the adapter as its starting position. The views are built in onCreate
 * rather than in the constructor, so the view fields are null until the dialog is first created or
 * shown. Tapping an item reports its position and vehicle to selectListener and closes the dialog.
 * Cancel reports onCancel and closes.
 */
package com.tormefen.global.mykia.service.customer.Common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.Adapters.VehicleCheckListAdapter;
import com.tormefen.global.mykia.service.customer.Common.GlobalValues;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.OwnVehicleInfo;

public class VehicleListDlg extends Dialog {

    private RecyclerView rvCarList;
    private Button btnCancel;
    private TextView tvMessage;
    private Context context;
    private String textMsg;
    private VehicleCheckListAdapter vehicleCheckListAdapter;
    private selectListener caller;
    /**
     * Handed to the adapter in initView as the initially selected row; nothing else reads it.
     */
    private int selectPosition = 0;

    public VehicleListDlg(Context context, int position, selectListener e) {
        super(context);
        this.context = context;
        this.caller = e;
        this.selectPosition = position;
    }

    /**
     * Dialog calls onCreate on the first show() or create(), so the views and the adapter exist
     * only after that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_vehicle_list);

        KSALanguagePack.getInstance().setText(findViewById(R.id.tvTitle), "msg.appointmentValidModel");

        btnCancel = findViewById(R.id.btnCancel);
        tvMessage = findViewById(R.id.tvMessage);
        rvCarList = findViewById(R.id.rvCarList);

        // The adapter reads GlobalValues at creation time, so the list reflects the vehicles
        // present when the dialog is first created.
        vehicleCheckListAdapter = new VehicleCheckListAdapter(context, itemSelector, GlobalValues.getInstance().getOwnVehicleInfoList(),selectPosition);
        rvCarList.setLayoutManager(new LinearLayoutManager(context));
        rvCarList.setItemAnimator(new DefaultItemAnimator());
        rvCarList.setAdapter(vehicleCheckListAdapter);

        btnCancel.setOnClickListener(onClickListener);
        KSALanguagePack.getInstance().setText(btnCancel, "btn.appointmentCancel");
        // Set after the layout is built; it blocks back and outside dismissal so that the user
        // must pick a vehicle or press cancel.
        setCancelable(false);
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnCancel:
                    // A missing caller skips only the callback; the dialog still dismisses.
                    if (caller != null) {
                        caller.onCancel();
                    }
                    dismiss();
                    break;
            }
        }
    };

    VehicleCheckListAdapter.selctListener itemSelector = new VehicleCheckListAdapter.selctListener() {
        @Override
        public void itemClickListener(View view, int pos, OwnVehicleInfo e) {
            // If ObjectUtils.isEmpty judges caller empty, the tap neither reports nor closes,
            // which leaves cancel as the only way out.
            if (!ObjectUtils.isEmpty(caller)) {
                caller.onSelect(pos, e);
                dismiss();
            }
        }
    };
    /**
     * onSelect receives the adapter position and the vehicle at that row; onCancel fires only from
     * the cancel button.
     */
    public interface selectListener{
        void onCancel();
        void onSelect(int position, OwnVehicleInfo e);
    }
}
