/*
 * Merchant administrator home screen. It shows the current user's merchant name next to fixed
 * store and role labels. Both the confirm button and the picture lead to operator management. The
 * top bar is built with no back or cashier button, and the hardware back key is kept from the
 * default handler, so going back does not leave this screen.
 */
package com.newland.mpos.jsums.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.MarqueeTextView;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.ui.entity.User;

/**
 * Description:
 * <p>
 *     商户管理员首页
 * </p>
 */
public class AdministratorHomeActivity extends BaseWorkingActivity implements View.OnClickListener {

    private Logger logger = LoggerFactory.getLogger(AdministratorHomeActivity.class);
    private MarqueeTextView mrchNameTv;
    private TextView storeNameTv;
    private TextView operatorTv;
    private Button confirmBtn;
    private ImageView img;
    long exitTime = 0;
    private User user;

    /**
     * 运行生命周期 方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_homepage);
        // Read before initViews runs, because initViews dereferences it and its merchant for the
        // name shown at the top.
        user =  App.getInstance().getCurrentUser();
        initTopNavigationBar("首页", false,false);
        initViews();
    }

    private void initViews() {
        mrchNameTv = (MarqueeTextView) findViewById(R.id.merchant_name);
        storeNameTv = (TextView) findViewById(R.id.tv_store_name);
        operatorTv = (TextView) findViewById(R.id.tv_operator_name);
        confirmBtn = (Button) findViewById(R.id.btn_home_confirm);
        img = (ImageView) findViewById(R.id.iv_home_img);
        mrchNameTv.setText(user.getMerchant().getMrchName());
        // The store and role labels are constant text and are not taken from the user.
        storeNameTv.setText("所有门店");
        operatorTv.setText("商户管理员");
        confirmBtn.setOnClickListener(this);
        img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this,OperatorManageActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the Activity's default back handling, so the
        // back key does not close this screen.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return false;
        }
        return  super.onKeyDown(keyCode, event);
    }
}
