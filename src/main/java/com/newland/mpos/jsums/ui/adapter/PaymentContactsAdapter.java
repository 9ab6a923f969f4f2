/*
 * Backs a list with one item_payment_contact row per ReceiptAccount, holding a reference to the
 * caller's list rather than a copy. Rows reuse a ViewHolder kept as the view's tag. refreshAdapter
 * swaps in a new list and asks the attached list view to redraw.
 */
package com.newland.mpos.jsums.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.transation.bean.ReceiptAccount;
import com.newland.mpos.jsums.utils.Util;

import java.util.List;

/**
 * Lists saved receipt accounts (常用联系人): account name, then bank and account number.
 */
public class PaymentContactsAdapter extends BaseAdapter {

    private List<ReceiptAccount> contacts;
    private LayoutInflater inflater;

    public PaymentContactsAdapter(Context context, List<ReceiptAccount> contacts) {
        this.contacts = contacts;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows, so the list may be absent before the first refresh.
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_payment_contact, null);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.cardNoTv = (TextView) convertView.findViewById(R.id.tv_cardNo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReceiptAccount contact = contacts.get(position);
        holder.nameTv.setText(contact.getBnyAccName());
        // The second line joins bank name and number with one space, the number grouped by four,
        // as in the bank name followed by "1234 5678 9012".
        holder.cardNoTv.setText(contact.getBnyBankName() + " " + Util.formatBankNo(contact.getBnyAccNo()));
        return convertView;
    }

    /**
     * The new list may be null; it replaces the old one whole, and notifyDataSetChanged makes the
     * view call getCount and getView again.
     */
    public void refreshAdapter(List<ReceiptAccount> newContacts) {
        contacts = newContacts;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView nameTv;// 户名
        TextView cardNoTv;// 开户行、账号
    }
}
