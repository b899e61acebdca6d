/*
 * Dealer list screen. The list comes from the cache in userPreference or, when that is null, from
 * a server request that also fills the cache. The list is kept in dealerList and handed to the
 * adapter. A selected row is turned into result extras only when a caller started this screen for
 * a result; otherwise taps do nothing and the screen stays open.
 */
package com.tormefen.global.mykia.service.customer.view.Login;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_DEALER;
import com.tormefen.global.mykia.service.customer.Adapters.DealerSelectListAdapter;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.KSALocationManager;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;

import java.util.List;

/**
 * Dealer list. Started for a result (sign-up, my profile, appointment) a tap returns the dealer in
 * the extras "DealerName", "DealerSeq", "distributorSeq", "DealerDistance", "DealerAddress",
 * "DealerTel", "DealerWorkFromTime" and "DealerWorkToTime". DealerNetworkActivity reuses it as a
 * plain list with the bottom menu shown.
 */
public class DealerSelectActivity extends BaseNavigationActivity {

    private DealerSelectListAdapter dealerSelectListAdapter;
    /**
     * The same list the adapter shows; selectDealer reads it by adapter position, so the two must
     * always be set together through setDealerList.
     */
    private List<AS_DEALER> dealerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_select);

        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);
        topbarView.setTitle(KSALanguagePack.getString("btn.dealerNetworkSearch"));

        BottombarView bottombarView = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);
        // The bottom bar is attached to this activity, but its menu is hidden.
        bottombarView.setVisiableMenu(false);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dealerSelectListAdapter = new DealerSelectListAdapter();
        dealerSelectListAdapter.setOnItemSelectedListener(this::selectDealer);
        recyclerView.setAdapter(dealerSelectListAdapter);

        // The list cached in userPreference is used first (as AppointmentMobileActivity does).
        if (userPreference.getDealerList() != null) {
            // The cache is not refreshed here; only a null cache triggers the request, so an empty
            // cached list is shown as it is.
            setDealerList(userPreference.getDealerList());
        } else {
            requestDealerList();
        }
    }

    private void setDealerList(List<AS_DEALER> list) {
        dealerList = list;
        dealerSelectListAdapter.setDealerList(list);
        // notifyDataSetChanged redraws the whole list, since any list may replace the previous
        // one.
        dealerSelectListAdapter.notifyDataSetChanged();
    }

    private void requestDealerList() {
        showProgressDlg();

        // The current location goes with the request, presumably so the server can compute each
        // dealer's distance field.
        double longitude = KSALocationManager.getInstance(this).getLongitude();
        double latitude = KSALocationManager.getInstance(this).getLatitude();
        String countryId = ExtendApplication.getInstance().getLanguagePreference().getCountrySeq();
        String language = ExtendApplication.getInstance().getLanguagePreference().getLanguageSeq();
        // Coordinates are sent as text via Double.toString, for example 37.5 becomes "37.5", in
        // the order latitude then longitude.
        RetrofitClient.getInstance().create().getDelaerList(userPreference.getUserAccessToken(), "all", "", countryId, language,
                Double.toString(latitude), Double.toString(longitude))
                .enqueue(new RetrofitCallback<APIS_RESULT<AS_DEALER, Object>>(this) {
                    @Override
                    protected void onSuccess(APIS_RESULT<AS_DEALER, Object> result) {
                        hideProgressDlg();
                        // The cache is written before the list is shown, so the next time this
                        // screen opens it skips the request.
                        userPreference.setDealerList(result.getLIST_DATA());
                        setDealerList(result.getLIST_DATA());
                    }

                    @Override
                    protected void onFail(String errorCode, String errorMessage) {
                        hideProgressDlg();
                        // On failure the list stays empty and the cache is left untouched, so the
                        // next opening tries the request again.
                        showFailPopup(errorMessage);
                    }
                });
    }

    private void selectDealer(int position) {
        // Only a caller waiting for a result gets the dealer back; the dealer network list stays open.
        if (getCallingActivity() == null || position < 0) {
            return;
        }
        AS_DEALER dealer = dealerList.get(position);
        Intent intent = new Intent();
        intent.putExtra("DealerName", dealer.distributorDealerName);
        intent.putExtra("DealerSeq", dealer.dealerSeq);
        intent.putExtra("distributorSeq", dealer.distributorSeq);
        intent.putExtra("DealerDistance", dealer.distance);
        intent.putExtra("DealerAddress", dealer.distributorDealerAddress);
        intent.putExtra("DealerTel", dealer.distributorDealerTel);
        intent.putExtra("DealerWorkFromTime", dealer.distributorWorkingFromTime);
        intent.putExtra("DealerWorkToTime", dealer.distributorWorkingToTime);
        // The extras hold the dealer's fields as they are, without conversion; the caller reads
        // them by the keys above.
        setResult(RESULT_OK, intent);
        // The screen closes right after setting the result, so the caller receives it on return.
        finish();
    }
}
