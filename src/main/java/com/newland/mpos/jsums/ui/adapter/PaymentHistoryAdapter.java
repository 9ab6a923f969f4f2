/*
 * Shows payment records, one inflated row per PaymentInfo, each with its time, amount, card number
 * and a status label. Rows reuse convertView through a ViewHolder stored as the view's tag.
 * refreshAdapter swaps in a new list and triggers a redraw, after which getCount and getView read
 * from that list.
 */
package com.newland.mpos.jsums.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.transation.bean.PaymentInfo;

import java.util.List;

public class PaymentHistoryAdapter extends BaseAdapter{

    private List<PaymentInfo> infos;
    private Context context;
    private LayoutInflater inflater;

    public PaymentHistoryAdapter(Context context,List<PaymentInfo>infos){

        this.context=context;
        this.infos=infos;
        inflater=LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // Reads the current list, so it follows whatever refreshAdapter last set.
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

        if (convertView==null){

            // Inflated without a parent; the holder caches the four TextViews so recycled rows
            // skip the lookups.
            convertView=inflater.inflate(R.layout.item_payment_history,null);
            holder=new ViewHolder();
            holder.dateTv=(TextView)convertView.findViewById(R.id.tv_date);
            holder.amountTv=(TextView)convertView.findViewById(R.id.tv_amount);
            holder.cardNoTv=(TextView)convertView.findViewById(R.id.tv_cardNo);
            holder.statusTv=(TextView)convertView.findViewById(R.id.tv_status);

            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        // The position indexes straight into infos, so row order matches list order.
        PaymentInfo info=infos.get(position);
        // Values are written as the getters return them, with a time label, a yuan suffix on the
        // amount and a card-number label; nothing is formatted here.
        holder.dateTv.setText("时间："+info.getTimestamp());
        holder.amountTv.setText(info.getBnyAmt()+" 元");
        holder.cardNoTv.setText("卡号："+info.getBnyAccNo());
        // Status "1" shows success, "2" failed and "3" processing; any other value, including
        // null, keeps the unknown label. Calling equals on the literal avoids a
        // NullPointerException on a null status.
        String status="未知";
        if ("1".equals(info.getTransStatus())){
            status="成功";
        }else if ("2".equals(info.getTransStatus())){
            status="失败";
        }else if ("3".equals(info.getTransStatus())){
            status="处理中";
        }
        holder.statusTv.setText(status);

        return convertView;
    }
    /**
     * Replaces the reference instead of copying, so the caller's new list becomes the adapter's
     * data.
     */
    public void refreshAdapter(List<PaymentInfo>newInfos){
        infos=newInfos;
        notifyDataSetChanged();
    }
    class ViewHolder{

        TextView dateTv;//日期
        TextView amountTv;//金额
        TextView cardNoTv;//卡号
        TextView statusTv;//状态

    }

}
