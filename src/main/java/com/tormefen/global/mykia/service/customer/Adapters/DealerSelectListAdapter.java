/*
 * Shows AS_DEALER entries as rows with a name, distance, phone number and address. Each text field
 * falls back to a language-pack default when the dealer value is null or empty. The list is handed
 * in through setDealerList, which replaces the reference without notifying RecyclerView. A row tap
 * reports only the adapter position to an optional OnItemSelectListener.
 */
package com.tormefen.global.mykia.service.customer.Adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.APIStructer.AS_DEALER;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.R;

import java.util.ArrayList;
import java.util.List;

public class DealerSelectListAdapter extends RecyclerView.Adapter<DealerSelectListAdapter.ViewHolder> {
    /**
     * Starts as an empty list, so the count is 0 until setDealerList is called.
     */
    private List<AS_DEALER> mDealerList = new ArrayList<>();

    /**
     * Keeps the given reference and does no notify, so the caller must refresh the RecyclerView
     * itself.
     */
    public void setDealerList(List<AS_DEALER> mDealerList) {
        this.mDealerList = mDealerList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dealer_select_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DealerSelectListAdapter.ViewHolder holder, int position) {
        AS_DEALER mDealerInfo = mDealerList.get(position);

        // The name, phone and address fall back to language-pack texts; the distance falls back to
        // an empty string.
        setTextToTextView(holder.mtvDealerName,
                mDealerInfo.distributorDealerName,
                KSALanguagePack.getString("dealer.itm.myAccountDealerNam") );

        // Parses distance as a double and concatenates it, so "2.50" shows as "<hereTo text>
        // 2.5km" and "3" as "... 3.0km". A null or non-numeric distance throws during binding.
        String distance = KSALanguagePack.getString("itm.hereTo") + " " +
                Double.parseDouble(mDealerInfo.distance) + "km";
        setTextToTextView(holder.mtvDistance,
                distance, "");
        setTextToTextView(holder.mtvTellNum,
                mDealerInfo.distributorDealerTel,
                KSALanguagePack.getString("dealer.itm.kiaDealerNetworkPhoneNumber") );
        setTextToTextView(holder.mtvAddress,
                mDealerInfo.distributorDealerAddress,
                KSALanguagePack.getString("dealer.itm.kiaDealerNetworkDealerAddress" ));
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either case shows defaultText.
     */
    private void setTextToTextView(TextView textView, String result, String defaultText) {
        if (TextUtils.isEmpty(result)) {
            textView.setText(defaultText);
        } else {
            textView.setText(result);
        }
    }

    @Override
    public int getItemCount() {
        // A null list set through setDealerList counts as zero rows.
        return mDealerList == null ? 0 : mDealerList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mtvDealerName;
        private TextView mtvDistance;
        private TextView mtvTellNum;
        private TextView mtvAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            mtvDealerName = itemView.findViewById(R.id.tvDealerName);
            mtvDistance = itemView.findViewById(R.id.tvDistance);
            mtvTellNum = itemView.findViewById(R.id.tvTellNum);
            mtvAddress = itemView.findViewById(R.id.tvAddress);
            // Attach a click listener to the entire row view
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (onItemSelectedListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) during a pending update,
                // and that value is passed on unchanged.
                onItemSelectedListener.onItemSelected(getAdapterPosition());
            }
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    /**
     * Optional; when null, row taps do nothing.
     */
    private OnItemSelectListener onItemSelectedListener;

    public void setOnItemSelectedListener(OnItemSelectListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
