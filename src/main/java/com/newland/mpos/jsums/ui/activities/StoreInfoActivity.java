/*
 * Shows one store's name, address and contact fields, taken from the Store in the "store" extra,
 * lists the serial numbers of its devices, and lets a merchant manager rename the store. Both
 * server calls run as Tasks through execute; each shows a loading dialog in prepare and dismisses
 * it in destroy. The device query hands its response or its CommonException to mHandler.
 * isEditting switches the page between showing the name and showing an empty edit box, and the
 * back key leaves edit mode before it leaves the page. A successful rename returns result code 2
 * with the new name and the "index" given at start.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.CommonDialogClickListener;
import com.newland.mpos.jsums.component.LabelContentItem;
import com.newland.mpos.jsums.component.LoadingDialog;
import com.newland.mpos.jsums.component.MarqueeTextView;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.services.ServiceReturn;
import com.newland.mpos.jsums.services.StoreManageService;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.transation.bean.Store;
import com.newland.mpos.jsums.transation.bean.StoreDevice;
import com.newland.mpos.jsums.transation.msg.impl.QueryStoreDevicesMsg;
import com.newland.mpos.jsums.transation.msg.impl.UpdateStoreInfoMsg;
import com.newland.mpos.jsums.ui.entity.User;
import com.newland.mpos.jsums.utils.Util;

import java.util.Date;
import java.util.List;

public class StoreInfoActivity extends BaseWorkingActivity implements View.OnClickListener {

    private Logger logger = LoggerFactory.getLogger(StoreInfoActivity.class);

    /**
     * Handler codes for the device query; msg.obj holds the QueryStoreDevicesResponse or the
     * CommonException.
     */
    private static final int MSG_QUERY_DEVICES_SUCCESS = 16;

    private static final int MSG_ERROR = 17;

    private MarqueeTextView storeNameTv;

    private LabelContentItem storeAddrLci;

    private LabelContentItem linkerNameLci;

    private LabelContentItem linkerMobileLci;

    private LabelContentItem linkerEmailLci;

    private LinearLayout editStoreNameLayout;

    private RelativeLayout preEditStoreNameLayout;

    private EditText storeNameEt;

    private ImageView storeNameEdit;

    private TextView storeDeviceTv;

    private Button saveBtn;

    private Store store;

    /**
     * Position passed in under "index" (0 if absent), returned unchanged together with a
     * successful new name.
     */
    private int index;

    /**
     * True while the name edit box is shown; changeViews and onBackPressed read it to pick the
     * layout and the back action.
     */
    private boolean isEditting = false;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_QUERY_DEVICES_SUCCESS:
                    QueryStoreDevicesMsg.QueryStoreDevicesResponse resp =
                            (QueryStoreDevicesMsg.QueryStoreDevicesResponse) msg.obj;
                    List<StoreDevice> devices = resp.getDevices();
                    StringBuilder sb = new StringBuilder();
                    // The loop stops one short of the end, so every serial except the last is
                    // followed by ", ", and the last is appended on its own: devices A, B, C give
                    // "A, B, C", and an empty list gives "".
                    for (int i = 0; i < devices.size() - 1; i++) {
                        sb.append(devices.get(i).getDevSn() + ", ");
                    }

                    if (devices.size() > 0) {
                        sb.append(devices.get(devices.size() - 1).getDevSn());
                    }

                    storeDeviceTv.setText(sb.toString());

                    break;

                case MSG_ERROR:
                    CommonException e = (CommonException) msg.obj;
                    // A query error shows a prompt for its code; Ok closes the page, while cancel
                    // leaves it open with the device text empty.
                    UiTools.showPromptOfErrCode(context, e.getCode(), new CommonDialogClickListener() {
                        @Override
                        public void onOk() {
                            finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_store_info);
        initTopNavigationBar("门店信息管理");
        // initViews reads store straight away, so the caller must supply a Store under "store".
        store = (Store) getIntent().getSerializableExtra("store");
        index = getIntent().getIntExtra("index", 0);
        initViews();
        // Started after initViews, because the success message writes into storeDeviceTv.
        queryStoreDevices();
    }

    private void initViews() {
        preEditStoreNameLayout = (RelativeLayout) findViewById(R.id.rl_store_name);
        editStoreNameLayout = (LinearLayout) findViewById(R.id.ll_store_name_edit);
        storeNameTv = (MarqueeTextView) findViewById(R.id.tv_store_name);
        storeAddrLci = (LabelContentItem) findViewById(R.id.store_addr);
        linkerNameLci = (LabelContentItem) findViewById(R.id.linker_name);
        linkerMobileLci = (LabelContentItem) findViewById(R.id.linker_mobile);
        linkerEmailLci = (LabelContentItem) findViewById(R.id.linker_email);
        storeNameEt = (EditText) findViewById(R.id.et_store_name);
        storeNameEdit = (ImageView) findViewById(R.id.iv_store_edit);
        storeDeviceTv = (TextView) findViewById(R.id.tv_deviceList);
        saveBtn = (Button) findViewById(R.id.btn_save);

        storeNameEdit.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        storeNameTv.setText(store.getStoreName());
        storeAddrLci.setContent(store.getStoreAddr());
        linkerNameLci.setContent(store.getLnkmName());
        linkerMobileLci.setContent(store.getLnkmMobile());
        linkerEmailLci.setContent(store.getLnkmEmail());

        // 当前登录的用户不是商户管理员时, 不允许修改
        if (user.getUserType() != User.UserType.MERCH_MANAGER) {
            storeNameEdit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_store_edit:
                isEditting = true;
                changeViews();
                break;

            case R.id.btn_save:
                final String storeName = storeNameEt.getText().toString();
                // When Util.isEmpty rejects the text, a toast asks for a name and nothing is sent.
                if (!Util.isEmpty(storeName)) {
                    updateStoreInfo(storeName);
                } else {
                    UiTools.showToast(this, "请输入要修改的商户名称");
                }
                break;
        }
    }

    private void changeViews() {
        if (isEditting) {
            preEditStoreNameLayout.setVisibility(View.GONE);
            editStoreNameLayout.setVisibility(View.VISIBLE);
            // The edit box is cleared every time edit mode is entered, so text typed in an earlier
            // attempt is not kept.
            storeNameEt.setText("");
            saveBtn.setVisibility(View.VISIBLE);
        } else {
            preEditStoreNameLayout.setVisibility(View.VISIBLE);
            editStoreNameLayout.setVisibility(View.GONE);
            saveBtn.setVisibility(View.GONE);
            // Leaving edit mode redraws every field from store, which shows the new name once a
            // successful update has written it there.
            storeNameTv.setText(store.getStoreName());
            storeAddrLci.setContent(store.getStoreAddr());
            linkerNameLci.setContent(store.getLnkmName());
            linkerMobileLci.setContent(store.getLnkmMobile());
            linkerEmailLci.setContent(store.getLnkmEmail());
        }
    }

    /**
     * 查询门店下的设备
     */
    private void queryStoreDevices() {
        final Dialog loaddingDialog = LoadingDialog.create(this, "查询门店设备中...");
        execute(new Task() {

            @Override
            public void run() {
                // Both the response and the failure are handed to mHandler, so the views are
                // changed only in handleMessage.
                String accessToken = user.getAccessToken();
                try {
                    QueryStoreDevicesMsg.QueryStoreDevicesResponse resp =
                            StoreManageService.getInstance().queryStoreDevices(accessToken, store.getStoreNo());
                    mHandler.sendMessage(Message.obtain(mHandler, MSG_QUERY_DEVICES_SUCCESS, resp));
                } catch (CommonException e) {
                    e.printStackTrace();
                    mHandler.sendMessage(Message.obtain(mHandler, MSG_ERROR, e));
                }
            }

            @Override
            public void prepare() {
                if (!loaddingDialog.isShowing()) {
                    loaddingDialog.show();
                }
            }

            @Override
            public int getTimeout() {
                return 0;
            }

            @Override
            public Date getCreateTaskDate() {
                return null;
            }

            @Override
            public void destroy() {
                if (loaddingDialog.isShowing()) {
                    loaddingDialog.dismiss();
                }
            }
        });
    }

    private void updateStoreInfo(final String storeName) {
        final Dialog loaddingDialog = LoadingDialog.create(this, "更新门店信息中...");
        execute(new Task() {

            @Override
            public void run() {
                final StoreManageService service = StoreManageService.getInstance();
                // Only the name changes; the address and contact fields are sent as they are
                // currently held in store.
                ServiceReturn rslt = service.updateStoreInfo(user.getMerchant().getMrchNo(), store.getStoreNo(),
                        storeName, store.getStoreAddr(), store.getLnkmName(), store.getLnkmMobile(),
                        store.getLnkmEmail());
                if (!rslt.hasException()) {
                    UpdateStoreInfoMsg.UpdateStoreInfoResponse response = (UpdateStoreInfoMsg.UpdateStoreInfoResponse) rslt
                            .getResponse();
                    if (response.isSuccess()) {
                        // store is changed in memory only after the server reports success; the
                        // confirm dialog is then posted with runOnUiThread.
                        store.setStoreName(storeName);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UiTools.showComfirmDialog(StoreInfoActivity.this, "修改成功",
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                Intent data = new Intent();
                                                data.putExtra("changedStoreName", storeName);
                                                data.putExtra("index", index);
                                                // Result code 2 with the "changedStoreName" and
                                                // "index" extras is sent only from this confirm
                                                // click.
                                                setResult(2, data);
                                                finish();
                                            }
                                        });
                            }
                        });
                    }
                } else {
                    UiTools.showPromptOfErrCode(StoreInfoActivity.this, rslt.getException().getCode(),
                            new CommonDialogClickListener() {
                                @Override
                                public void onOk() {
                                    // After a failed call, Ok shows the name row again and hides
                                    // the edit box and the save button; store keeps its old name.
                                    preEditStoreNameLayout.setVisibility(View.VISIBLE);
                                    editStoreNameLayout.setVisibility(View.GONE);
                                    saveBtn.setVisibility(View.GONE);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }

            @Override
            public void prepare() {
                if (!loaddingDialog.isShowing()) {
                    loaddingDialog.show();
                }
            }

            @Override
            public int getTimeout() {
                return 0;
            }

            @Override
            public Date getCreateTaskDate() {
                return null;
            }

            @Override
            public void destroy() {
                if (loaddingDialog.isShowing()) {
                    loaddingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press leaves edit mode and redraws the page from store; only a back press
        // outside edit mode closes the page.
        if (isEditting) {
            isEditting = false;
            changeViews();
        } else {
            finish();
        }
    }
}
