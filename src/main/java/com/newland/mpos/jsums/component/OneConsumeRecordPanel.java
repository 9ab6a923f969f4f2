/*
 * Displays one consumption record as a composite view. Both constructors inflate a shared layout
 * into this panel and keep references to its four text fields. Callers then fill the fields
 * through the setters, in any order. Each setter writes only its own field, so a field that is
 * never set keeps whatever text the layout defines.
 */
package com.newland.mpos.jsums.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.utils.Util;

public class OneConsumeRecordPanel extends RelativeLayout {
	
    private LayoutInflater inflater;

    private TextView tv_cardnum;// 卡号
    
    private TextView tv_date;//日期
    
    private TextView tv_tip;
    
    private TextView tv_amount;//交易金额

    public OneConsumeRecordPanel(Context context) {
        super(context);
        loadLayout(this);
    }
    
    public OneConsumeRecordPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadLayout(this);
    }
    
    /**
     * Inflating with this panel as root attaches the layout's children directly to it, which is
     * why findViewById on this view can find them. The lookups must come after the inflate, or
     * they return null.
     */
    private void loadLayout(OneConsumeRecordPanel myFourTextView) {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.l_myfourtextview, myFourTextView);
        tv_cardnum = (TextView)findViewById(R.id.tv_cardnum);
        tv_date = (TextView)findViewById(R.id.tv_date);
        tv_tip = (TextView)findViewById(R.id.tv_tip);
        tv_amount = (TextView)findViewById(R.id.tv_amount);
    }
    
    public void setDate(String date) {
        tv_date.setText(date);
    }
    
    public void setCardnum(String cardnum) {
        // Passes the card number through Util.formatCardNumberWithStar and puts a fixed label in
        // front of it.
        tv_cardnum.setText("卡号:" + Util.formatCardNumberWithStar(cardnum));
    }
    
    /**
     * 设置交易金额
     * 
     * @param amount
     */
    public void setAmount(String amount) {
        // Appends a unit suffix to the text exactly as given; the amount gets no number
        // formatting.
        tv_amount.setText(amount + "元");
    }

    /**
     * 设置提示语
     * 
     * @param tip
     */
    public void setTip(String tip) {
        tv_tip.setText(tip);
    }
}
