/*
 * Callback receiving the clicked item's View and its position.
 */
package com.tormefen.global.mykia.service.customer.Common.widgets.recyclerview;

import android.view.View;

public interface RecyclerViewItemClickListener {
    void onClickItemListener(View v, int position);
}
