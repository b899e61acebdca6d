/*
 * Adapts a growing in-memory list of drive-history records for one day to a ListView. Records are
 * appended with add, and getView creates or reuses an ItemDDHistorySub row and binds the record at
 * that position. heightListView adds up one fixed row height per record so a host can make the
 * list tall enough to show every row.
 */
package com.tormefen.global.mykia.service.customer.view.Main.DrivingDashboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixrotec.modulelib.model.drive.history.DriveHistoryModel;

import java.util.ArrayList;
import java.util.List;

public class AdapterDDHistorySub extends BaseAdapter {
    Context mContext;
    private List<DriveHistoryModel> mlistHistory;
    /**
     * Date string shared by every row in this group; ItemDDHistory reads it directly and parses it
     * as yyyyMMdd.
     */
    public String mDate;

    public AdapterDDHistorySub(Context context, String date) {
        mContext = context;

        mDate = date;
        mlistHistory = new ArrayList<>();
    }

    public void add(DriveHistoryModel model) {
        mlistHistory.add(model);
    }

    @Override
    public int getCount() {
        return mlistHistory.size();
    }

    @Override
    public Object getItem(int i) {
        return mlistHistory.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Reuses the recycled row when the ListView passes one in; the cast holds because this
        // adapter only hands out ItemDDHistorySub rows.
        ItemDDHistorySub item = (ItemDDHistorySub) convertView;
        if (item == null) {
            item = new ItemDDHistorySub(mContext);
        }
        DriveHistoryModel model = mlistHistory.get(i);
        item.setData(model);
        return item;
    }

    public int heightListView() {
        int height = 0;

        for (DriveHistoryModel sub : mlistHistory) {
            height += ItemDDHistorySub.heightCell(mContext);
        }
        return height;
    }

}
