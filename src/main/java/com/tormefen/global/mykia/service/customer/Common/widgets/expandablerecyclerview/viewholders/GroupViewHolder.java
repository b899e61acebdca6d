package com.tormefen.global.mykia.service.customer.Common.widgets.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.Common.widgets.expandablerecyclerview.listeners.OnGroupClickListener;

/**
 * Group {@code RecyclerView.ViewHolder}.
 */
public abstract class GroupViewHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener {
  /**
   * Null until setOnGroupClickListener is called; clicks before that are ignored.
   */
  private OnGroupClickListener listener;

  public GroupViewHolder(View itemView) {
    super(itemView);

    // The holder itself handles clicks on the whole row, so subclasses should not replace the
    // row's click listener or group clicks stop being forwarded.
    itemView.setOnClickListener(this);
  }

  public void setOnGroupClickListener(OnGroupClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View view) {
    // Read into a local once so the null check and the call use the same reference even if the
    // field is reassigned in between.
    OnGroupClickListener listener = this.listener;
    if (listener != null) {
      // Passes the adapter position at click time, which can be RecyclerView.NO_POSITION while the
      // item is being removed or rebound.
      listener.onGroupClick(getAdapterPosition());
    }
  }

    /**
     * Override this method with a toggle for expanding a view.
     */
    public void expand() {

    }

    /**
     * Override this method with a toggle for collapsing a view.
     */
    public void collapse() {

    }
}
