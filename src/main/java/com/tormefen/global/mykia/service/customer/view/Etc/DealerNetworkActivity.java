/*
 * Reuses the dealer selection screen from DealerSelectActivity and only changes its top and bottom
 * bars after the parent has set it up.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import android.os.Bundle;

import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.Login.DealerSelectActivity;

public class DealerNetworkActivity extends DealerSelectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so these views already exist in the parent's layout; the
        // title is replaced and the bottom bar is shown with its menu visible.
        TopbarView topbarView = findViewById(R.id.topbarView);
        topbarView.setTitle(KSALanguagePack.getString("mnu.menuKiaDealerNetwork"));
        BottombarView bottombarView = findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);
        bottombarView.setVisiableMenu(true);
    }
}
