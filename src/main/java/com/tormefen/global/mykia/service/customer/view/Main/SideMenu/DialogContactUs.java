/*
 * Shows a contact dialog with three call buttons and a close button, and turns taps into phone
 * calls. The constructor sets the layout and blocks cancelling, so the dialog closes only through
 * a button. It clears the window background and then wires the buttons. In guest mode the dealer
 * and Rsa buttons are hidden, and call() also checks guest mode: there it asks the hosting
 * BaseNavigationActivity to log out instead of dialing. Each handler dismisses the dialog after
 * acting.
 */
package com.tormefen.global.mykia.service.customer.view.Main.SideMenu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.GlobalValues;
import com.tormefen.global.mykia.service.customer.Common.utils.CommonUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.preference.UserPreference;

public class DialogContactUs extends Dialog {
    private Context context;

    public DialogContactUs(Context context) {
        super(context);
        this.context = context;
        // The layout must be set before initCtrlValues, because findViewById searches it.
        setContentView(R.layout.dialog_contact_us);
        setCancelable(false);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initCtrlValues();
    }

    private void initCtrlValues() {
        Button btnContactKia = (Button) findViewById(R.id.btnContactKia);
        btnContactKia.setOnClickListener(view -> {
            // Dials through CommonUtils directly, not through call(), so this button skips the
            // guest-mode check.
            CommonUtils.call(getContext(), "18005550100");
            this.dismiss();
        });

        Button btnContactDealer = (Button) findViewById(R.id.btnContactDealer);
        btnContactDealer.setOnClickListener(view -> {
            // Gets an empty string when no dealer number is stored.
            call(parseDealerNumber());
            this.dismiss();
        });

        Button btnContactRsa = (Button) findViewById(R.id.btnContactRsa);
        btnContactRsa.setOnClickListener(view -> {
            call("18005550100");
            this.dismiss();
        });

        if (GlobalValues.getInstance().isGuestMode()) {
            btnContactDealer.setVisibility(View.GONE);
            btnContactRsa.setVisibility(View.GONE);
        }

        Button btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(view -> {
            this.dismiss();
        });

    }

    /**
     * Uses the context given to the constructor; a guest tap does nothing when that context is not
     * a BaseNavigationActivity.
     */
    private void call(String phoneNumber) {
        if (GlobalValues.getInstance().isGuestMode()) {
            if (context instanceof BaseNavigationActivity) {
                ((BaseNavigationActivity) context).reqLogout();
            }
        } else {
            CommonUtils.call(getContext(), phoneNumber);
        }
    }

    private String parseDealerNumber() {
        UserPreference uPref = new UserPreference(context);
        String dealerTel = uPref.getDealerLoginInfo().distributorDealerTel;
        String tel = "";
        if(TextUtils.isEmpty(dealerTel))
        {
            return "";
        }
        // trim only strips outer whitespace, so "111-222/333-444" becomes "111-222", while
        // "111-222 /333" keeps its space before the slash.
        tel = dealerTel.trim();
        // several numbers may be separated by '/'; only the first is used
        if(tel.contains("/"))
        {
            int iPos = tel.indexOf("/");
            tel = tel.substring(0,iPos);
        }
        return tel;
    }
}
