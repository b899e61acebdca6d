/*
 * Contract for binding one item of type T with a Context.
 */
package com.tormefen.global.mykia.service.customer.Common.widgets.recyclerview.viewholder;

import android.content.Context;

public interface ViewHolderItem<T> {
    void setItem(Context context, T item);
}
