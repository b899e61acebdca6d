/*
 * Shows an editable list of phone numbers in which each row overlays a TextView label and an
 * EditText. Tapping a non-empty label swaps in the EditText, and losing focus, including through
 * the keyboard Done action, copies the text back into the shared list and rebinds the row. The
 * icon and button remove a number by blanking it, or ask the AdapterListener to supply one when
 * the entry is empty. isModified is raised by every list mutation and by any text change in an
 * EditText, and is read and reset through isPhoneModified and setModified.
 */
package com.tormefen.global.mykia.service.customer.Adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.Common.utils.KeyboardUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;

import java.util.List;

public class PhoneListAdapter extends RecyclerView.Adapter<PhoneListAdapter.ViewHolder> {

    public interface AdapterListener {
        void itemClickListener(View v, int position, String item);
    }

    /**
     * Becomes true once the list or any row's text has changed; only setModified clears it.
     */
    private boolean isModified = false;
    private List<String> itemList;
    Context context;

    public AdapterListener caller = null;

    public PhoneListAdapter(Context context, AdapterListener handle, List<String> itemList) {

        this.context = context;
        this.caller = handle;
        this.itemList = itemList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String item = itemList.get(position);

        holder.tvPhone.setText(item);
        // This setText fires the TextWatcher added in the ViewHolder, so binding a row also sets
        // isModified.
        holder.etPhone.setText(item);

        // An empty entry shows the plus icon, which asks the listener for a number; a filled one
        // shows minus, which blanks it in onClick.
        if(ObjectUtils.isEmpty(item)) {
            holder.ivModify.setImageResource(R.drawable.sbtn_plus);
        } else {
            holder.ivModify.setImageResource(R.drawable.sbtn_minus);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void clear() {
        itemList.clear();
        isModified = true;
    }

    public void add(String phone) {
        itemList.add(phone);
        isModified = true;
    }

    public void addAll(List<String> items) {
        itemList.addAll(items);
        isModified = true;
    }

    public void delete(int position) {
        itemList.remove(position);
        isModified = true;
    }

    public String get(int position) {
        if(itemList.size() > 0) {
            return itemList.get(position);
        } else {
            return null;
        }
    }

    public void set(int index, String phone) {
        // Returns without change when ObjectUtils.isEmpty reports the list empty; otherwise
        // List.set throws for an out-of-range index.
        if(ObjectUtils.isEmpty(itemList)) return;
        isModified = true;
        itemList.set(index, phone);
    }

    public boolean isPhoneModified() {
        return isModified;
    }

    public void setModified(boolean modified) {
        isModified = modified;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView ivModify;
        TextView tvPhone, tvBtn;
        EditText etPhone;

        public ViewHolder(View itemView) {
            super(itemView);

            ivModify = (ImageView) itemView.findViewById(R.id.ivModify);
            etPhone = (EditText) itemView.findViewById(R.id.etPhone);
            tvPhone = (TextView) itemView.findViewById(R.id.tvPhone);
            tvBtn = (TextView) itemView.findViewById(R.id.tvBtn);

            ivModify.setOnClickListener(this);
            tvPhone.setOnClickListener(this);
            tvBtn.setOnClickListener(this);

            etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if(!hasFocus) {
                        String content = etPhone.getText().toString();
                        tvPhone.setText(content);
                        tvPhone.setVisibility(View.VISIBLE);
                        etPhone.setVisibility(View.INVISIBLE);
                        int position = getAdapterPosition();
                        // The list may have shrunk since binding, so positions past its end are
                        // skipped as well as NO_POSITION.
                        if(position == RecyclerView.NO_POSITION || position >= itemList.size()) return;
                        itemList.set(position, content);
                        // notifyItemChanged is posted so it runs after this focus callback
                        // returns, and the position is read again because it can change in
                        // between.
                        itemView.post(new Runnable() {
                            @Override
                            public void run() {
                                int pos = getAdapterPosition();
                                if(pos != RecyclerView.NO_POSITION) notifyItemChanged(pos);
                            }
                        });
                    }
                }
            });

            etPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    isModified = true;
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            etPhone.setImeOptions(EditorInfo.IME_ACTION_DONE);
            etPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // Turning focusability off clears focus from etPhone, which runs the focus
                        // listener above and commits the text; turning it back on lets the field
                        // be edited again.
                        etPhone.setFocusableInTouchMode(false);
                        etPhone.setFocusable(false);
                        etPhone.setFocusableInTouchMode(true);
                        etPhone.setFocusable(true);
                        KeyboardUtils.hide(context);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.ivModify || id == R.id.tvBtn) {
                // With no listener set, neither the add request nor the clearing happens.
                if(caller != null) {
                    // If ivModify can take focus, this moves focus off etPhone, so its focus
                    // listener commits any pending edit before the entry is read below.
                    ivModify.requestFocus();
                    int position = getAdapterPosition();
                    if(position == RecyclerView.NO_POSITION) return;
                    String phone = itemList.get(position);
                    if(ObjectUtils.isEmpty(phone)) {
                        caller.itemClickListener(v, position, phone);
                    } else {
                        // Blanking the entry and rebinding swaps the icon to plus and, through the
                        // TextWatcher, sets isModified.
                        itemList.set(position, "");
                        notifyItemChanged(position);
                    }
                }
            } else if(v.getId() == R.id.tvPhone) {
                String phone = etPhone.getText().toString();
                // Empty rows cannot be edited by tapping the label; they are filled only through
                // the listener.
                if(phone.isEmpty()) return;
                tvPhone.setVisibility(View.INVISIBLE);
                etPhone.setVisibility(View.VISIBLE);
                // Focus is requested in a post so it runs after etPhone has become visible; all
                // text is selected so typing replaces the number.
                etPhone.post(new Runnable() {
                    @Override
                    public void run() {
                        etPhone.requestFocus();
                        String content = etPhone.getText().toString();
                        if(!content.isEmpty()) {
                            etPhone.setSelection(0, content.length());
                            KeyboardUtils.show(context);
                        }
                    }
                });
            }
        }
    }
}
