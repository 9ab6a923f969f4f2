/*
 * Shows a row of four radio buttons inflated from a layout and reports which one the user picks.
 * onCheckedChanged turns a group check into a listener call with index 0 to 3. It keeps
 * checkedItem in step so the listener only hears real changes of selection. setCheck drives the
 * same buttons from code, and assigns checkedItem only after checking a button, so any
 * onCheckedChanged it raises still compares against the previous item.
 */
package com.newland.mpos.jsums.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.newland.mpos.jsums.R;

/**
 * <p>
 * Description:快速导航栏视图，可以通过RadioGroup点击具体位置选择对应的item,并可以设置其点击监听，
 * 也可以直接通过setCheck设置选中的item。<br/>
 * </p>
 *
 */
public class FastNavigationView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {
    private Context mContext;

    private OnNavItemClickListener mCallback;

    private RadioGroup rg;
    private RadioButton transDetailRb;
    private RadioButton repealRb;
    private RadioButton balanceRb;
    private RadioButton settingRb;

    /**
     * Last selection seen. It starts null, so the first check of any button differs from it and
     * reaches the listener.
     */
    private NavItem checkedItem;

    public FastNavigationView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }


    public FastNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        // Inflated without a parent, so the layout's root loses its own layout params; the addView
        // call below supplies width and height instead.
        View v = LayoutInflater.from(mContext).inflate(R.layout.l_fast_nav, null);
        transDetailRb = (RadioButton) v.findViewById(R.id.ib_trans_detail);
        repealRb = (RadioButton) v.findViewById(R.id.ib_trans_repeal);
        balanceRb = (RadioButton) v.findViewById(R.id.ib_trans_balance);
        settingRb = (RadioButton) v.findViewById(R.id.ib_trans_setting);
        rg = (RadioGroup) v.findViewById(R.id.rg);
        rg.setOnCheckedChangeListener(this);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnNavItemClickListener(OnNavItemClickListener listener) {
        this.mCallback = listener;
    }

    public NavItem getCheckedItem() {
        return checkedItem;
    }

    /**
     * item must not be null, since a switch on a null enum throws NullPointerException. Checking a
     * button here can raise onCheckedChanged, which fires the listener when the item differs from
     * checkedItem; the assignment afterwards records the same value.
     */
    public void setCheck(NavItem item) {
        switch (item) {
            case none:
                // clearCheck reports id -1, which falls to the default branch of onCheckedChanged,
                // so clearing never calls the listener. Resetting checkedItem to none lets the
                // next pick of any button fire again.
                rg.clearCheck();
                transDetailRb.setChecked(false);
                repealRb.setChecked(false);
                balanceRb.setChecked(false);
                settingRb.setChecked(false);
                checkedItem = NavItem.none;
                break;
            case transDetail:
                transDetailRb.setChecked(true);
                checkedItem = NavItem.transDetail;
                break;
            case transRepeal:
                repealRb.setChecked(true);
                checkedItem = NavItem.transRepeal;
                break;
            case transBalance:
                balanceRb.setChecked(true);
                checkedItem = NavItem.transBalance;
                break;
            case setting:
                settingRb.setChecked(true);
                checkedItem = NavItem.setting;
                break;

            default:
                break;
        }
    }

    public enum NavItem {
        none, transDetail, transRepeal, transBalance, setting,
    }


    /**
     * Receives 0 for transDetail, 1 for transRepeal, 2 for transBalance and 3 for setting.
     */
    public interface OnNavItemClickListener {
        void onItemClick(int index);
    }


    @Override
    public void onCheckedChanged(RadioGroup rg, int checkId) {
        // Example: with transRepeal checked, tapping the balance button calls onItemClick(2) and
        // stores transBalance. A second check of the same button finds checkedItem equal and stays
        // silent. checkedItem is updated even when no listener is set.
        switch (checkId) {
            case R.id.ib_trans_detail:
                if (mCallback != null && checkedItem != NavItem.transDetail) {
                    mCallback.onItemClick(0);
                }
                checkedItem = NavItem.transDetail;
                break;
            case R.id.ib_trans_repeal:
                if (mCallback != null && checkedItem != NavItem.transRepeal) {
                    mCallback.onItemClick(1);
                }
                checkedItem = NavItem.transRepeal;
                break;
            case R.id.ib_trans_balance:
                if (mCallback != null && checkedItem != NavItem.transBalance) {
                    mCallback.onItemClick(2);
                }
                checkedItem = NavItem.transBalance;
                break;
            case R.id.ib_trans_setting:
                if (mCallback != null && checkedItem != NavItem.setting) {
                    mCallback.onItemClick(3);
                }
                checkedItem = NavItem.setting;
                break;
            default:
                break;
        }
    }

}
