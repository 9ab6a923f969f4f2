/*
 * Shows a string array as a list in a dialog with an optional message and a cancel row. init
 * builds the whole view once from the array given to the constructor. A tap on a row reports its
 * position to the listener at once and dismisses the dialog 200 ms later, while cancel dismisses
 * it immediately.
 */
package com.newland.mpos.jsums.component;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.utils.Util;

/**
 * @ClassName: ListDialog
 * @Description: 选项较多时数据展示列表对话框，主要用于一些固定选项的选择
 */
public class ListDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private String[] items;

    private TextView message;
    private View devide;
    private ListView lv;
    private TextView cancel;

    /**
     * items must be non-null, since the adapter reads its length.
     */
    public ListDialog(Context context, String[] items) {
        super(context, R.style.options_dialog);
        this.context = context;
        this.items = items;
        init();
    }

    private LayoutInflater inflater;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setMessage(String msg) {
        this.message.setText(msg);
        // The divider is only ever made visible here, never hidden, so a later empty message
        // leaves it shown.
        if (!Util.isEmpty(msg)) {
            devide.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_list_style, null);
        message = (TextView) v.findViewById(R.id.tv_message);
        // getDimension returns pixels already scaled for the screen, so the size is applied in
        // COMPLEX_UNIT_PX to avoid scaling twice.
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_label_more_small));
        devide = v.findViewById(R.id.divide);
        cancel = (TextView) v.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        lv = (ListView) v.findViewById(R.id.lv);
        ListDialogAdapter adapter = new ListDialogAdapter(context, items);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        setContentView(v);

    }

    private class ListDialogAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        private String[] items;

        public ListDialogAdapter(Context context, String[] items) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        /**
         * getItem returns null and getItemId returns 0, so the id passed to onItemClick is always
         * 0 and only position identifies the row.
         */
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
            // Each call builds a new TextView showing items[position] in text_color.
            TextView tv = new TextView(context);
            tv.setText(items[position]);
            tv.setTextColor(context.getResources().getColor(R.color.text_color));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_label_little));
            return tv;
        }
    }

    private OnItemClickListener listener;

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The delay keeps the dialog on screen briefly after the tap. The listener below runs
        // before the dismiss, while the dialog is still showing.
        view.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				dismiss();
			}
		}, 200);
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
