/*
 * Feeds a list view one ItemBluetoothDevice row per BluetoothDeviceWithMsg and keeps one selected
 * position. The constructor copies the given list, getItem hands back the wrapped BluetoothDevice
 * rather than the wrapper, and setSelectedItem redraws the rows so only the row at that position
 * shows as selected.
 */
package com.tormefen.global.mykia.service.customer.view.ConnectModule;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixrotec.dcsapi.manager.device.BluetoothDeviceWithMsg;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceAdapter extends BaseAdapter
{
    Context mContext;
    ArrayList<BluetoothDeviceWithMsg> mlist ;
    /**
     * -1 means no row is selected; getView compares each position with this value.
     */
    int mSelectedItem = -1 ;
    public BluetoothDeviceAdapter(Context context, List<BluetoothDeviceWithMsg> list) {
        mContext = context;
        // Copied, so later changes to the caller's list do not alter the rows shown.
        mlist = new ArrayList<BluetoothDeviceWithMsg>(list);
    }

    public int getCount() {
        return mlist.size();
    }

    public Object getItem(int position) {
        return  mlist.get(position).getBluetoothDevice();
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ItemBluetoothDevice narrowCastView = (ItemBluetoothDevice) convertView;
        if (narrowCastView == null) {
            narrowCastView = new ItemBluetoothDevice(mContext);
        }
        BluetoothDeviceWithMsg btddevice = mlist.get(position);
        if (btddevice != null)
        {
            BluetoothDevice device = btddevice.getBluetoothDevice();
            if (device != null) {
                narrowCastView.setTitle(device.getName().toString());
                narrowCastView.setSelected( position == mSelectedItem );
            }
        }
        return narrowCastView;
    }
    public void setSelectedItem(int pos)
    {
        mSelectedItem = pos ;
        // Rebuilds the rows so the old selection clears and the new one shows.
        notifyDataSetChanged();
    }

    public int getSelectedIndex()
    {
        return mSelectedItem ;
    }

}
