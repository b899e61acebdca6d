/*
 * Click callback carrying the tapped View and its position.
 */
package com.tormefen.global.mykia.service.customer.listener;

import android.view.View;

public interface RecyclerviewClickListener {
    void itemClickListener(View view, int position);
}
