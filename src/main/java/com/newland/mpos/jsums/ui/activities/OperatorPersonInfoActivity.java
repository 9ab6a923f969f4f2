/*
 * Shows the logged-in operator's login name, name, phone, email, merchant and store, and its
 * button opens the password change screen. The operator is App's current user. When its email or
 * mobile is missing, a task fetches both through OperatorManageService, stores them on that
 * operator, and sends MSG_QUERY_OPERATOR_INFO so that mHandler rewrites every field. Until that
 * happens, the fields show the values known at creation.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.LabelContentItem;
import com.newland.mpos.jsums.component.LoadingDialog;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.services.OperatorManageService;
import com.newland.mpos.jsums.services.ServiceReturn;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.transation.msg.impl.QuerySingleOperatorMsg;
import com.newland.mpos.jsums.ui.entity.Operator;

import java.util.Date;

//操作员详细信息
public class OperatorPersonInfoActivity extends BaseWorkingActivity implements View.OnClickListener {

    private LabelContentItem lciOperatorLoginId;
    private LabelContentItem lciOperatorLoginName;
    private LabelContentItem lciOperatorPhone;
    private LabelContentItem lciOperatorMail;
    private LabelContentItem lciStoreNo;
    private LabelContentItem lciStoreName;
    private LabelContentItem lciMerchantName;
    /**
     * The current user cast to Operator. The query writes the fetched email and mobile into this
     * same object, and mHandler then reads them from it.
     */
    private Operator operator;

    /**
     * Private what value, sent only after a successful query.
     */
    private static final int MSG_QUERY_OPERATOR_INFO = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_person_info);
        initTopNavigationBar("操作员信息");

        operator = (Operator) App.getInstance().getCurrentUser();
        // 假如登陆接口没有返回联系方式，则查询操作员信息
        if (operator.getOperEmail() == null || operator.getOperMobile() == null) {
            // The query starts before the views are looked up. The fields below are filled now,
            // possibly with null contact values, and filled again when mHandler gets the result.
            queryOperatorInfo(operator);
        }
        lciOperatorLoginId = (LabelContentItem) findViewById(R.id.operator_login_id);
        lciOperatorLoginName = (LabelContentItem) findViewById(R.id.operator_login_name);
        lciOperatorPhone = (LabelContentItem) findViewById(R.id.operator_phone);
        lciOperatorMail = (LabelContentItem) findViewById(R.id.operator_mail);
        lciMerchantName = (LabelContentItem) findViewById(R.id.merchant_name);
        lciStoreNo = (LabelContentItem) findViewById(R.id.store_no);
        lciStoreName = (LabelContentItem) findViewById(R.id.store_name);

        lciOperatorLoginId.setContent(operator.getLoginName());
        lciOperatorLoginName.setContent(operator.getOperName());
        lciOperatorPhone.setContent(operator.getOperMobile());
        lciOperatorMail.setContent(operator.getOperEmail());
        // Requires a merchant and a store to be set on the current user.
        lciMerchantName.setContent(operator.getMerchant().getMrchName());
        lciStoreNo.setContent(operator.getStore().getStoreNo());
        lciStoreName.setContent(operator.getStore().getStoreName());
        Button btnResetPassword = (Button) findViewById(R.id.btn_reset_password);
        btnResetPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click this listener receives, which here is only the reset button's, opens
        // PasswordModifyActivity without waiting for a result.
        Intent intent = new Intent(this, PasswordModifyActivity.class);
        startActivity(intent);
    }

    /**
     * 查询操作员详情
     *
     * @param operator
     */
    private void queryOperatorInfo(final Operator operator) {
        final Dialog loadingDialog = LoadingDialog.create(context, "正在查询操作员信息...");

        Task operatorTask = new Task() {

            @Override
            public void prepare() {
                loadingDialog.show();
            }

            @Override
            public void run() {
                try {
                    // Identifies the operator by merchant number, store number and login name, and
                    // sends the operator's access token along with them.
                    ServiceReturn sret = OperatorManageService.getInstance().queryOperatorInfo(
                            operator.getMerchant().getMrchNo()
                            , operator.getStore().getStoreNo()
                            , operator.getLoginName()
                            , operator.getAccessToken()
                    );
                    if (sret.hasException()) {
                        // Rethrown so that service errors reach the toast below. The operator is
                        // then left unchanged and no message is sent.
                        throw sret.getException();
                    }
                    QuerySingleOperatorMsg.QuerySingleOperatorResponse response = (QuerySingleOperatorMsg.QuerySingleOperatorResponse) sret.getResponse();
                    operator.setOperEmail(response.getOperEmail());
                    operator.setOperMobile(response.getOperMobile());
                    // The empty message moves the view refresh onto mHandler, which updates the
                    // views on the looper it was created with.
                    mHandler.sendEmptyMessage(MSG_QUERY_OPERATOR_INFO);
                } catch (CommonException exception) {
                    UiTools.showToast(context, "查询Email和电话号码出现异常");

                }

            }


            @Override
            public void destroy() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public Date getCreateTaskDate() {
                return null;
            }

            @Override
            public int getTimeout() {
                return 0;
            }
        };
        execute(operatorTask);
    }
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_QUERY_OPERATOR_INFO:


                    lciOperatorLoginId.setContent(operator.getLoginName());
                    lciOperatorLoginName.setContent(operator.getOperName());
                    lciOperatorPhone.setContent(operator.getOperMobile());
                    // Only the email is turned from null into an empty string. The mobile number
                    // is shown exactly as returned.
                    lciOperatorMail.setContent(operator.getOperEmail() == null ? "" : operator.getOperEmail());
                    lciMerchantName.setContent(operator.getMerchant().getMrchName());
                    lciStoreNo.setContent(operator.getStore().getStoreNo());
                    lciStoreName.setContent(operator.getStore().getStoreName());

                    break;
                default:
                    break;
            }
        }
    };
}
