/*
 * Plain Dialog subclass whose constructor only passes the context on.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import android.app.Dialog;
import android.content.Context;

public class DoorOpenDialog extends Dialog {
    public DoorOpenDialog(Context context) {
        super(context);
    }
}
