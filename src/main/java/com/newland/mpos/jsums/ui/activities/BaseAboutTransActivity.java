/*
 * Base for transaction screens that works out which merchant, store and channel a transaction
 * belongs to. When the caller marks the screen as a plugin, onCreate fills these fields from
 * intent extras. In normal mode it fills them from the logged-in operator. getTransIntent writes
 * the same fields back under the same keys, so each screen it starts rebuilds the same context.
 * The back key is ignored until a subclass calls setBackable(true).
 */
package com.newland.mpos.jsums.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.AppType;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.ui.entity.Operator;
import com.newland.mpos.jsums.ui.entity.TransChannel;
import com.newland.mpos.jsums.ui.entity.User;

/**
 * Description:
 * <p>
 * 包括交易
 * </P>
 */
public abstract class BaseAboutTransActivity extends BaseWorkingActivity {

    protected TransChannel targetChannel;
    protected String mrchNo;
    protected String storeNo;
    protected String orderNo;
    protected String accessToken;
    protected String appKeyId;
    protected String ext01;
    protected String ext02;
    protected String ext03;

    private Logger logger = LoggerFactory.getLogger(BaseAboutTransActivity.class);
    private boolean canBack = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An app type passed in the intent overrides the default, so a plugin launch stays in
        // plugin mode on every screen started through getTransIntent.
        AppType plginAppType = (AppType) getIntent().getSerializableExtra("plginAppType");
        if (plginAppType != null) {
            appType = plginAppType;
        }
        logger.warn("Activity Type:"+appType.name());
        if (appType == AppType.plugin) {
            targetChannel = (TransChannel) getIntent().getSerializableExtra("targetChannel");
            mrchNo = getIntent().getStringExtra("plginMrchNo");
            storeNo = getIntent().getStringExtra("plginStoreNo");
            orderNo = getIntent().getStringExtra("plginOrderNo");
            accessToken = getIntent().getStringExtra("plginAccessToken");
            appKeyId = getIntent().getStringExtra("appkeyId");
            ext01 = getIntent().getStringExtra("ext01");
            ext02 = getIntent().getStringExtra("ext02");
            ext03 = getIntent().getStringExtra("ext03");
        } else if (appType == AppType.normal){
            // Normal mode requires the current user to be an Operator, because the store comes
            // from that cast. The order number, app key and extension fields stay null here.
            User user = App.getInstance().getCurrentUser();
            mrchNo = user.getMerchant().getMrchNo();
            storeNo = ((Operator) user).getStore().getStoreNo();
            accessToken = user.getAccessToken();
            targetChannel = user.getTransChannel();
        }
    }
    public void setBackable(boolean canBack){
        this.canBack = canBack;
    }

    @Override
    public void onBackPressed() {
        if (canBack) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    /**
     * 重/新定向到其他activity
     * @param context 当前上下文
     * @param clazz 目的地activity
     * @return intent
     */
    public Intent getTransIntent(Context context, Class clazz){
        Intent intent = new Intent(context, clazz);
        // These keys match the ones read in onCreate. In normal mode the order, app key and
        // extension fields are forwarded as null.
        intent.putExtra("targetChannel", targetChannel);
        intent.putExtra("plginMrchNo", mrchNo);
        intent.putExtra("plginStoreNo", storeNo);
        intent.putExtra("plginOrderNo", orderNo);
        intent.putExtra("plginAccessToken", accessToken);
        intent.putExtra("plginAppType", appType);
        intent.putExtra("appkeyId", appKeyId);
        intent.putExtra("ext01", ext01);
        intent.putExtra("ext02", ext02);
        intent.putExtra("ext03", ext03);
        return intent;
    }
}
